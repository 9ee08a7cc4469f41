package com.vivo.push.h;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.sdk.IExtensionCallback;

/**
 * 拓展的onFinish回调
 */
final class r implements IExtensionCallback {
    final q a;

    r(q task) {
        this.a = task;
    }

    @Override
    public final void onFinish(RemoteNotificationContent content) {
        // 取消已安排的任务
        com.vivo.push.util.f.a().a(a.c.d);

        com.vivo.push.util.w.c(
                "OnExtensionNotificationArriveTask",
                "finish onReceiveRemoteNotification:"
                        + a.a.k()
                        + " cancel taskId:"
                        + a.c.d);

        p.access$9100(a.c, a.a, content);
    }
}
