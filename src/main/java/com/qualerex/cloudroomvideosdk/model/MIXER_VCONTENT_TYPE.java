package com.qualerex.cloudroomvideosdk.model;

public enum MIXER_VCONTENT_TYPE {
	/**
	 * Numbers are sent as the wire value and are not contiguous (8 and 9 are unused), so value()
	 * must be used instead of ordinal().
	 */
	MIXVTP_VIDEO(0),				// camid: string, (cameraid.index) 关联视频camera
	MIXVTP_PIC(1),					// resourceid:string, 图片资源
	MIXVTP_SCREEN(2),				// 用户屏幕共享
	MIXVTP_MEDIA(3),				// 多媒体
	@Deprecated  MIXVTP_TIMESTAMP(4),			// resourceid, TIMESTAMP，时间戳内容
	MIXVTP_REMOTE_SCREEN(5),		// 远程屏幕共享
	MIXVTP_WBOARD(6),				// 文档内容
	@Deprecated  MIXVTP_HTMLTEXT(7),				// 文本内容，text:string
	MIXVTP_TEXT(10);				// 文本内容：text:string, color:colorstring, background:colorstring, font-size:integer, text-margin:integer
	
	private int value = 0; 
	MIXER_VCONTENT_TYPE(int value) { 
		this.value = value; 
	} 
	public int value() { 
		return this.value; 
	} 
	/**
	 * Any unmatched number falls back to MIXVTP_VIDEO rather than failing.
	 */
	private static MIXER_VCONTENT_TYPE valueOf(int value) {
		MIXER_VCONTENT_TYPE type = MIXVTP_VIDEO;
		for (MIXER_VCONTENT_TYPE t : values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
		}
		return type; 
	} 
};
