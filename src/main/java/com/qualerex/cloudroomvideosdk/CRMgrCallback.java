/*
 * Base class that apps extend to receive login, line-state, call and command events; every method
 * is empty, so a subclass overrides only the events it needs. MgrCallback extends this class and
 * forwards each event to every instance registered through QualerexVideoMgr.
 */
package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.MeetInfo;

/**
 * 管理回调（登录、呼叫、透明命令）的默认实现，方法均为空，按需覆盖
 */
public class CRMgrCallback {

	/** 登录成功 */
	public void loginSuccess(String usrID, String cookie) {
	}

	/** 登录失败 */
	public void loginFail(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
	}

	/** 掉线 */
	public void lineOff(CRVIDEOSDK_ERR_DEF sdkErr) {
	}

	/** 呼叫到来 */
	public void notifyCallIn(String callID, MeetInfo meetInfo, String callerID, String usrExtDat) {
	}

	/** 对方挂断呼叫 */
	public void notifyCallHungup(String callID, String usrExtDat) {
	}

	/**
	 * Outcome of QualerexVideoMgr.acceptCall for callID. The acceptCall overloads without a cookie
	 * argument send an empty cookie.
	 */
	public void acceptCallSuccess(String callID, String cookie) {
	}

	public void acceptCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
	}

	public void rejectCallSuccess(String callID, String cookie) {
	}

	public void rejectCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
	}

	public void hangupCallSuccess(String callID, String cookie) {
	}

	/**
	 * Success and failure are separate events, so a listener that wants the outcome of hangupCall
	 * has to override both.
	 */
	public void hangupCallFail(String callID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
	}

	/** 发送命令的结果 */
	public void sendCmdRlst(String sendId, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
	}

	/** 收到命令 */
	public void notifyCmdData(String sourceUserId, String data) {
	}

	public void destroyMeetingRslt(CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
	}
}
