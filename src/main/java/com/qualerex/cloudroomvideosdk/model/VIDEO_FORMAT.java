/*
 * Video formats with explicit codes, which skip 1 and use -1 for unknown.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频格式
 *
 */
public enum VIDEO_FORMAT {
	VFMT_UNKNOW(-1),
    VFMT_YUV420P(0),			// YUV420P格式
    VFMT_ARGB32(2),				// RGB32格式
    VFMT_H264(3),				// H264格式
    VFMT_OESTEXTURE(4),			// OpenGL纹理
    VFMT_NV21(5),				// NV21格式
    VFMT_NV12(6),				// NV12格式
    ;
	
	public int value() {
		return value;
	}
	private int VIDEO_FORMAT_value() {
		return value();
	}
	protected static VIDEO_FORMAT valueOf(int value) {
		// A code with no constant, such as 1 or 7, yields VFMT_YUV420P rather than VFMT_UNKNOW;
		// only -1 itself gives VFMT_UNKNOW.
		VIDEO_FORMAT type = VFMT_YUV420P;
		for (VIDEO_FORMAT t : values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
		}
		return type; 
	} 
	
	VIDEO_FORMAT(int value) {
		this.value = value;
	}

	private int value;
};
