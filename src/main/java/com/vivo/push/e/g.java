/*
 * Logs, then calls d.access$8600 with an empty profileId, the callback and operation code 3, so no
 * single id is named.
 */
package com.vivo.push.e;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.util.w;

/**
 * 删除所有 profileId 的任务
 */
final class g implements Runnable {
    final IPushRequestCallback a;
    final d b;

    g(d manager, IPushRequestCallback callback) {
        this.b = manager;
        this.a = callback;
    }

    @Override
    public final void run() {
        w.e("delete all profileIds");
        d.access$8600(b, "", a, 3);
    }
}
