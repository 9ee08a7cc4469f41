package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频状态; native以序号传递
 *
 */
public enum VSTATUS {
	VUNKNOWN,	// 未知
	VNULL,		// 没有摄像头
	VCLOSE,		// 关闭
	VOPEN,		// 打开
	VOPENING,	// 正在打开
}
