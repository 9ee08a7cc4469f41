package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频参数
 *
 */
public class VideoCfg {
	public Size size = new Size(640, 360);	// 视频尺寸
	public int fps = 15;					// 帧率
	public int maxbps = -1;					// 最大码率, -1为自动
}
