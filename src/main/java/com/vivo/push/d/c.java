/*
 * Runs one request as a background task. If b.access$8600 returns a nonzero state for the context,
 * that state goes straight to the listener's onStateChanged and nothing is sent. Otherwise it
 * wraps y.a() and the b.access$8800 flag in a request with a d callback bound to this task. It
 * then submits that request, with 3000L, through request.d.a().
 */
package com.vivo.push.d;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.util.y;

final class c implements Runnable {
    final Context a;
    final IPushActionListener b_3;
    final b c;

    c(b manager, Context context, IPushActionListener listener) {
        this.c = manager;
        this.a = context;
        this.b_3 = listener;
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
                        new g(y.a(), storageState));
        // 回调
        d callback = new d(this);

        // 发送请求
        com.vivo.push.restructure.request.b req =
                new com.vivo.push.restructure.request.b<>(data, callback, 3000L);
        com.vivo.push.restructure.request.d.a().a(req);
    }
}
