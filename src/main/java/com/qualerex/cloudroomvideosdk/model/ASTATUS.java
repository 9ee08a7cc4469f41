package com.qualerex.cloudroomvideosdk.model;

/**
 * 音频状态; native以序号传递
 *
 */
public enum ASTATUS {
	AUNKNOWN,	// 未知
	ANULL,		// 没有麦克风
	ACLOSE,		// 关闭
	AOPEN,		// 打开
	AOPENING,	// 正在打开
}
