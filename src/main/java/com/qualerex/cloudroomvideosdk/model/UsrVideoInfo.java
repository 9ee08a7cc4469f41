package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户视频信息
 *
 */
public class UsrVideoInfo extends UsrVideoId {
	public String videoName = "";	// 摄像头名称
}
