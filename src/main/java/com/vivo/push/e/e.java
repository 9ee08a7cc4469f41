/*
 * Logs, then has the d instance run access$8600 with this profileId, the callback and operation
 * code 1.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

/**
 * 添加 profileId 的任务
 */
final class e implements Runnable {
    final IPushRequestCallback b;
    final d c;
    final String a;

    e(d manager, String profileId, IPushRequestCallback callback) {
        this.c = manager;
        this.a = profileId;
        this.b = callback;
    }

    @Override
    public final void run() {
        w.e("add profileId");
        d.access$8600(c, a, b, 1);
    }
}
