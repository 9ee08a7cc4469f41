package com.qualerex.cloudroomvideosdk.model;

/**
 * 会议主画面; native以序号传递
 *
 */
public enum MAIN_PAGE {
	MAINPAGE_VIDEOWALL,		// 视频墙
	MAINPAGE_SCREENSHARE,	// 屏幕共享
	MAINPAGE_WHITEBOARD,	// 白板
}
