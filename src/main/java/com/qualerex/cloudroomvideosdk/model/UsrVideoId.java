/*
 * Value type: two ids with equal userId and videoID name the same video, and hashCode matches
 * equals, so ids work in lists and as hash keys.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 用户视频ID: 用户ID + 该用户的摄像头ID
 *
 */
public class UsrVideoId {
	public String userId = "";	// 用户ID
	public short videoID = -1;	// 摄像头ID, -1为默认摄像头

	public UsrVideoId() {
	}

	public UsrVideoId(String userId, short videoID) {
		this.userId = userId;
		this.videoID = videoID;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UsrVideoId)) {
			return false;
		}
		UsrVideoId other = (UsrVideoId) o;
		return videoID == other.videoID && (userId == null ? other.userId == null : userId.equals(other.userId));
	}

	@Override
	public int hashCode() {
		// A null userId counts as 0, so new UsrVideoId(null, (short) -1) hashes to -1.
		return (userId == null ? 0 : userId.hashCode()) * 31 + videoID;
	}

	@Override
	public String toString() {
		// Prints as userId.videoID, for example a.-1 for the default camera.
		return userId + "." + videoID;
	}
}
