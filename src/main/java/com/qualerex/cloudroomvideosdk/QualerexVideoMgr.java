/*
 * Entry point for login, calls and user-to-user commands. Requests go straight to native methods,
 * and their results come back later as CRMgrCallback events that MgrCallback relays to the
 * listeners registered here. The Java overloads only fill in missing usrExtDat and cookie
 * arguments with empty strings before calling the full native form.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.MeetInfo;

/**
 * 管理类：登录、呼叫、透明命令；结果经CRMgrCallback回调
 */
public final class QualerexVideoMgr {
	private static String TAG = QualerexVideoMgr.class.getSimpleName();
	private static QualerexVideoMgr mInstance = null;

	private QualerexVideoMgr() {
	}

	/**
	 * 获取单例对象
	 */
	public static QualerexVideoMgr getInstance() {
		synchronized (TAG) {
			if (mInstance == null) {
				mInstance = new QualerexVideoMgr();
			}
		}
		return mInstance;
	}

	/**
	 * Adds the listener to the list held by the MgrCallback singleton; the results of the requests
	 * below reach the app only through listeners added there.
	 */
	public void registerCallback(CRMgrCallback callBack) {
		MgrCallback.getInstance().registerCallback(callBack);
	}

	public void unregisterCallback(CRMgrCallback callBack) {
		MgrCallback.getInstance().unregisterCallback(callBack);
	}

	/**
	 * Package-private, so only SDK code can give native the object that receives these events.
	 */
	native void setCallback(CRMgrCallback callBack);

	/**
	 * 登录, 结果回调loginSuccess/loginFail
	 * @param authAcnt 鉴权帐号
	 * @param authPswd 鉴权密码
	 * @param nickName 昵称
	 * @param userID 用户ID
	 * @param cookie 透传字段
	 */
	public native void login(String authAcnt, String authPswd, String nickName, String userID, String cookie);

	/**
	 * 注销登录
	 */
	public native void logout();

	/**
	 * 接受呼叫, 结果回调acceptCallSuccess/acceptCallFail
	 */
	public void acceptCall(String callID, MeetInfo meetInfo) {
		// Both shorter overloads end in the native form. For example, acceptCall(id, info) sends
		// usrExtDat "" and cookie "".
		acceptCall(callID, meetInfo, "", "");
	}

	public void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat) {
		acceptCall(callID, meetInfo, usrExtDat, "");
	}

	public native void acceptCall(String callID, MeetInfo meetInfo, String usrExtDat, String cookie);

	/**
	 * 拒绝呼叫, 结果回调rejectCallSuccess/rejectCallFail
	 */
	public void rejectCall(String callID) {
		rejectCall(callID, "", "");
	}

	public native void rejectCall(String callID, String usrExtDat, String cookie);

	/**
	 * 挂断呼叫, 结果回调hangupCallSuccess/hangupCallFail, 对方收到notifyCallHungup
	 */
	public void hangupCall(String callID) {
		hangupCall(callID, "", "");
	}

	public void hangupCall(String callID, String usrExtDat) {
		hangupCall(callID, usrExtDat, "");
	}

	public native void hangupCall(String callID, String usrExtDat, String cookie);

	/**
	 * 发送透明命令给用户, 结果回调sendCmdRlst, 对方收到notifyCmdData
	 * @return 发送ID
	 */
	public native String sendCmd(String targetUserId, String data);
}
