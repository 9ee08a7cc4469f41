/*
 * Logs, then passes the profileId and callback to d.access$8600 with operation code 2, the same
 * call that uses code 1 for adding.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

/**
 * 删除 profileId 的任务
 */
final class f implements Runnable {
    final IPushRequestCallback b;
    final d c;
    final String a;

    f(d manager, String profileId, IPushRequestCallback callback) {
        this.c = manager;
        this.a = profileId;
        this.b = callback;
    }

    @Override
    public final void run() {
        w.e("delete profileId");
        d.access$8600(c, a, b, 2);
    }
}
