/*
 * Checks b.access$8600 for the context. A nonzero result goes to the listener's onStateChanged and
 * ends the run. Otherwise it builds a request body from the long given at construction, y.a() and
 * the b.access$8800 flag. That body, an f callback holding this task and 3000L are handed to
 * request.d.a() to send.
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.y;

final class e implements Runnable {
    final Context a;
    final long c;
    final IPushActionListener b_3;
    final b d_3;

    e(b manager, Context context, IPushActionListener listener, long delay) {
        this.d_3 = manager;
        this.a = context;
        this.b_3 = listener;
        this.c = delay;
    }

    @Override
    public final void run() {
        int permissionState = b.access$8600(a);
        if (permissionState != 0) {
            // 上报客户端
            this.b_3.onStateChanged(permissionState);
            return;
        }

        boolean storageState = b.access$8800(a);

        // 请求数据体
        a data =
                new a(
                        new g(c, y.a(), storageState));

        // 回调监听
        f callback = new f(this);

        // 请求
        com.vivo.push.restructure.request.b request =
                new com.vivo.push.restructure.request.b<>(data, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(request);
    }
}
