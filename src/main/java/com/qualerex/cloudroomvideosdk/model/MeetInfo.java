package com.qualerex.cloudroomvideosdk.model;

/**
 * 会议信息
 *
 */
public class MeetInfo {
	public int ID = 0;				// 会议号
	public String pswd = "";		// 会议密码
}
