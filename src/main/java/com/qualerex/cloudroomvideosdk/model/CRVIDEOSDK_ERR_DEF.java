package com.qualerex.cloudroomvideosdk.model;

/**
 * SDK错误码
 * 
 */
public enum CRVIDEOSDK_ERR_DEF {
	CRVIDEOSDK_NOERR(0),				// 没有错误
	CRVIDEOSDK_UNKNOWERR(1),			// 未知错误
	CRVIDEOSDK_OUTOF_MEM(2),			// 内存不足
	CRVIDEOSDK_INNER_ERR(3),			// sdk内部错误
	CRVIDEOSDK_PARAM_ERR(4),			// 参数错误
	CRVIDEOSDK_NOT_INIT(5),			// sdk未初始化
	CRVIDEOSDK_LOGINSTATE_ERROR(6),		// 登录状态错误（未登录或已登录）
	CRVIDEOSDK_AUTH_FAILED(7),			// 帐号或密码错误
	CRVIDEOSDK_KICKOUT_BY_RELOGIN(8),	// 帐号在别处登录
	CRVIDEOSDK_LINEOFF_NO_RELOGIN(10),	// 掉线且不再重连（MeetingModule.lineOff 收到后登出）
	CRVIDEOSDK_NO_SERVERINFO(200),		// 没有服务器地址
	CRVIDEOSDK_NOSERVER_RSP(201),		// 服务器没有响应
	CRVIDEOSDK_CONNECTIONLOST(202),		// 网络连接断开
	CRVIDEOSDK_USER_NOT_EXIST(300),		// 用户不存在或不在线
	CRVIDEOSDK_CALL_NOT_EXIST(301),		// 呼叫不存在
	CRVIDEOSDK_USER_BUSY(302),			// 对方忙
	CRVIDEOSDK_MEETNOTEXIST(400),		// 会议不存在
	CRVIDEOSDK_MEETPSWD_ERR(401),		// 会议密码错误
	;

	public int value() {
		return value;
	}

	CRVIDEOSDK_ERR_DEF(int value) {
		this.value = value;
	}

	private int value;
};
