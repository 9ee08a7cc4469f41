/*
 * Handles an extension notification command. It first requires a registered extension service and
 * a pass through the n.a().g() gate. It then runs a q task at once and schedules an s task (h() -
 * 1) * 1000 later, keeping the schedule id in d. Either path can lead to access$9100, which acks
 * to core at most once through the e flag. Each failed check ends with super.a and a code instead
 * of dispatching.
 */
package com.vivo.push.h;

import com.vivo.push.model.RemoteNotificationContent;
import com.vivo.push.model.RemoteNotificationInfo;
import com.vivo.push.restructure.a_2;
import com.vivo.push.sdk.IPushExtensionService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Core发来的拓展通知消息的执行类
 */
public final class p extends ag {
    /**
     * 拓展服务(通过此服务调用拓展的回调方法)
     */
    IPushExtensionService c;
    /**
     * 已安排任务的taskId
     */
    int d = -1;

    /**
     * 是否已经ack到core
     */
    AtomicBoolean e = new AtomicBoolean(false);

    /**
     * @param message 消息
     */
    p(com.vivo.push.w message) {
        super(message);
    }

    /**
     * 设置IPushExtensionService回调
     *
     * @param iPushExtensionService 拓展服务
     */
    public final void a(IPushExtensionService iPushExtensionService) {
        this.c = iPushExtensionService;
    }

    @Override
    protected final void a(com.vivo.push.w pushCommand) {
        if (pushCommand == null) {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "pushCommand is null");
            return;
        }
        // The cast expects a com.vivo.push.b.m. Any other command type throws ClassCastException
        // here.
        com.vivo.push.b.m message = (com.vivo.push.b.m) pushCommand;
        // 判断是否能够执行拓展
        if (this.c != null) {
            com.vivo.push.b.h pushEvent = new com.vivo.push.b.h(String.valueOf(message.k()));
            com.vivo.push.n.a().a(pushEvent);

            // When n.a().g() is false, dispatch proceeds without the a(...) check. When it is
            // true, a(...) over ak.c(a_4), e() and l() must pass, or code 1021 is reported.
            if (!com.vivo.push.n.a().g() || a(com.vivo.push.util.ak.c(a_4), message.e(), message.l())) {
                RemoteNotificationInfo extensionContent = message.f();
                if (extensionContent != null) {
                    // q runs right away on the i.a() executor, while s is scheduled below as the
                    // delayed path.
                    com.vivo.push.util.i.a().execute(new q(this, message, extensionContent));
                    // For example, h() = 3 gives a delay of (3 - 1) * 1000 = 2000. The returned id
                    // replaces the initial -1 in d.
                    d =
                            com.vivo.push.util.f.a()
                                    .a(
                                            new s(this, message, extensionContent),
                                            (message.h() - 1) * 1000L);
                    com.vivo.push.util.w.c(
                            "OnExtensionNotificationArriveTask",
                            "dispatch to service:"
                                    + message.k()
                                    + " arriveTime"
                                    + message.g()
                                    + " taskId:"
                                    + d);
                } else {
                    // 传入的值为空
                    super.a(2815);
                }
            } else {
                super.a(1021);
            }
        } else {
            com.vivo.push.util.w.a("OnExtensionNotificationArriveTask", "mPushExtensionCallback is null");
            // 传入的回调为空
            super.a(2814);
        }
    }

    /**
     * Ack给Core，只应答一次
     */
    static void access$9100(p task, com.vivo.push.b.m command, RemoteNotificationContent content) {
        // Both the extension callback and the scheduled task can reach here; the flag, set by one
        // atomic compare-and-set, lets only the first one ack.
        if (!task.e.compareAndSet(false, true)) {
            com.vivo.push.util.w.c("OnExtensionNotificationArriveTask", "already ack to core");
            return;
        }

        // The ack takes the caller's content, reuses k() and g() from the incoming command, and is
        // stamped with the current time.
        com.vivo.push.b.m ack = new com.vivo.push.b.m();
        ack.a(content);
        ack.c(command.k());
        ack.a(command.g());
        ack.b(System.currentTimeMillis());
        String pkg = a_2.a().e().k();
        // Sent using this task's a_4 and the package string read from a_2.a().e().k().
        com.vivo.push.a.a.a(task.a_4, pkg, ack);
    }
}
