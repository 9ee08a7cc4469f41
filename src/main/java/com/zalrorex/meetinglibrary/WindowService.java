/*
 * Shows an incoming-call banner as a system overlay window and turns taps on it into rejecting the
 * call, accepting it and opening a meeting screen, or bringing the app to the front.
 * initWindowManager must run first, since it stores the context, window manager and layout
 * parameters that createFloatView uses. createFloatView inflates the banner once, keeps it in
 * btn_floatView and adds it on first show, updating it afterwards. clearView or a tap on the
 * banner removes it and clears the field, so the next call inflates a fresh view. start and
 * isRunningForeground decide whether the app's task must be moved to the front.
 */
package com.zalrorex.meetinglibrary;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

import java.util.List;

public class WindowService {

    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private View btn_floatView;
    private ImageView btn_hangup, btn_accept;
    private Context context;
    /**
     * True between inflating a new banner and adding it, telling createFloatView to add rather
     * than update the window.
     */
    private boolean wmTag;

    public WindowService() {
    }

    public void initWindowManager(Context mContextApp) {
        context = mContextApp;
        wm = (WindowManager) mContextApp.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();

        params.type = WindowManager.LayoutParams.TYPE_PHONE;
        // Overlay windows on API 26 and later must use TYPE_APPLICATION_OVERLAY; earlier versions
        // take TYPE_SYSTEM_ALERT.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE keeps key input with the app underneath, NOT_TOUCH_MODAL lets touches
        // outside the banner reach windows behind it, and SHOW_WHEN_LOCKED lets it appear over the
        // lock screen.
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Full display width and a fixed height of 200 pixels, pinned to the top-left corner.
        params.width = wm.getDefaultDisplay().getWidth();
        params.height = 200;

        params.gravity = Gravity.LEFT | Gravity.TOP;

    }

    public void clearView() {
        // Guarded so repeat calls are harmless; removing at once and nulling the field makes the
        // next createFloatView inflate and add a new view.
        if (btn_floatView != null) {
            wm.removeViewImmediate(btn_floatView);
            btn_floatView = null;
        }
    }

    /**
     * The view is inflated only on the first call; later calls set the caller label and bind the
     * listeners again to the new callbackEntity and update the existing window instead of adding a
     * second one.
     */
    public void createFloatView(String from, CallbackEntity callbackEntity) {

        if (btn_floatView == null) {
            btn_floatView = LayoutInflater.from(context).inflate(R.layout.layout_in_call, null);
            btn_hangup = btn_floatView.findViewById(R.id.btn_hangup);
            btn_accept = btn_floatView.findViewById(R.id.btn_accept);

            wmTag = true;
        }
        // Labels change only when from is non-empty; the meeting type then picks a fixed caller
        // name for hotline, a fixed name and title for shejiao, or the entity's name for any other
        // type.
        if (!TextUtils.isEmpty(from)) {
            ((TextView) btn_floatView.findViewById(R.id.tv_title)).setText(R.string.meeting_in_call_title);
            if(callbackEntity.getType().equals("hotline")){
                ((TextView) btn_floatView.findViewById(R.id.name)).setText("监区长");
            }else if(callbackEntity.getType().equals("shejiao")){
                ((TextView) btn_floatView.findViewById(R.id.name)).setText("开始点名");
                ((TextView) btn_floatView.findViewById(R.id.tv_title)).setText("请做好点名准备");
            } else{
            ((TextView) btn_floatView.findViewById(R.id.name)).setText(callbackEntity.getName());
            }
        }
        // Listeners are set again on every call, so taps act on the latest callbackEntity. Hang-up
        // rejects the call id kept by the SDK helper and then clears it.
        btn_hangup.setOnClickListener(view -> {
            QualerexVideoMgr.getInstance().rejectCall(VideoSDKHelper.getInstance().getCallId());
            VideoSDKHelper.getInstance().setCallId("");
        });

        btn_accept.setOnClickListener(view -> {

            MeetInfo meetInfo = new MeetInfo();
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric meeting
            // id, and the same holds for the duration below.
            meetInfo.ID = Integer.parseInt(callbackEntity.getMeetingId());
            meetInfo.pswd = callbackEntity.getMeetingPwd();

            // A call whose extra data asks for a face check is accepted by the face check screen.
            boolean faceCheck = "1".equals(callbackEntity.getFaceVerification());
            if (!faceCheck) QualerexVideoMgr.getInstance().acceptCall(callbackEntity.getCallId(), meetInfo);

            // VideoActivity2 by default, VideoActivityMax for hotline and shejiao, and
            // FaceActivity whenever a face check is asked; the replacement Intent is built before
            // any extras so none are lost, and setClass keeps them.
            Intent intent = new Intent(context, VideoActivity2.class);

            if(callbackEntity.getType().equals("hotline") || callbackEntity.getType().equals("shejiao")){
                intent = new Intent(context, com.zalrorex.meetinglibrary.kotlin.VideoActivityMax.class);
            }
            if (faceCheck) intent.setClass(context, FaceActivity.class);
            intent.putExtra("meetID", meetInfo.ID);
            intent.putExtra("password", callbackEntity.getMeetingPwd());
            if (!TextUtils.isEmpty(callbackEntity.getBackgroundBlur())) {
                intent.putExtra("backgroundBlur", callbackEntity.getBackgroundBlur());
            }
            intent.putExtra("identity", "1");
            intent.putExtra("meetingType", callbackEntity.getType());
            intent.putExtra("title", callbackEntity.getTitle());
            intent.putExtra("duration", Integer.parseInt(callbackEntity.getDuration()));
            intent.putExtra("detailAddress", callbackEntity.getDetailAddress());
            intent.putExtra("countdown", callbackEntity.getCountdown());
            intent.putExtra("ENTITY", callbackEntity);
            // Needed because the stored context may be the application context, and starting an
            // activity from outside an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        // A tap on the banner body only brings the app forward and removes the banner; the call is
        // neither accepted nor rejected.
        btn_floatView.setOnClickListener(view -> {
            start(context, callbackEntity);
            wm.removeViewImmediate(btn_floatView);
            btn_floatView = null;
        });

        if (wmTag) {
            wm.addView(btn_floatView, params);
            wmTag = false;
        } else {
            wm.updateViewLayout(btn_floatView, params);
        }

    }

    private void start(Context context, CallbackEntity callbackEntity) {
        // Does nothing when a process of this app is already in the foreground; otherwise it looks
        // through up to 100 running tasks and moves the first one whose top activity belongs to
        // this package to the front.
        if (isRunningForeground(context)) {
            // 处于前台了，不需要操作了
        } else {
            // 激活自身
            ActivityManager activity = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> running = activity.getRunningTasks(100);     //100代表最大取值
            for (ActivityManager.RunningTaskInfo info : running) {
                if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                    activity.moveTaskToFront(info.id, 0);
                    break;
                }
            }
        }
    }
    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos;
        String currentPackageName;
        // The application's process name, which by default equals the package name, is compared
        // with each running process.
        currentPackageName = context.getApplicationInfo().processName;
        // Can return null when no processes are visible: no process of this app is in the foreground then.
        appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            // Only a process with foreground importance and that exact name counts; a visible but
            // not foreground process does not.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(currentPackageName)) {
                return true;
            }
        }
        return false;
    }

}
