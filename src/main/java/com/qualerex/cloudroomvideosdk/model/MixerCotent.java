/*
 * Describes one piece of content in a mixed-screen layout: its content type, its target Rect, an
 * aspect-ratio flag and a private string map of type-specific settings. Each static factory calls
 * the constructor with a type and rect, then puts the keys that type needs, such as camid,
 * resourceid or the text styling keys. getTypeInt and setTypeInt convert the type to and from its
 * integer code.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Point;
import android.graphics.Rect;

import com.qualerex.tool.AndroidTool;

import java.util.HashMap;

/** 混屏内容**/
public class MixerCotent {

	public MixerCotent(MIXER_VCONTENT_TYPE type, Rect rect) {
		this.type = type;
		this.rect = rect;
		// The deprecated timestamp type always carries resourceid TIMESTAMP, so
		// createTimeStampContent needs to add nothing.
		if (type == MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP)
			data.put("resourceid", "TIMESTAMP");
	}

	
	/** 添加内容, key-value键值对，参考MIXER_VCONTENT_TYPE注释**/
	public void addCotent(String key, String value) {
		data.put(key, value);
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
	private int getTypeInt() {
		return this.type.value();
	}
	// type 为 MIXER_VCONTENT_TYPE.value()，与 getTypeInt 对应
	private void setTypeInt(int type) {
		// Scans for the constant with this code; an unknown code, such as 8, returns without
		// changing type.
		for (MIXER_VCONTENT_TYPE t : MIXER_VCONTENT_TYPE.values()) {
			if (t.value() == type) {
				this.type = t;
				return;
			}
		}
	}
	
	/** (混屏视频)视频内容 **/
	public static MixerCotent createVideoContent(String csio_deviceid, short index, Rect rect) {
		MixerCotent content = new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_VIDEO, rect);
		// camid is the device id and index joined by a dot, so device cam1 with index 2 gives
		// cam1.2.
		content.data.put("camid", String.format("%s.%d", csio_deviceid, index));
		return content;
	}
	
	/** 媒体播放内容 **/
	public static MixerCotent createMediaContent(Rect rect) {
		return new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_MEDIA, rect);
	}
	

	/** 时间戳内容 **/
	@Deprecated 
	public static MixerCotent createTimeStampContent(Rect rect) {
		return new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_TIMESTAMP, rect);
	}
	
	/** 远程桌面共享内容 **/
	public static MixerCotent createRemoteScreenContent(Rect rect) {
		return new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_REMOTE_SCREEN, rect);
	}

	/** 本地屏幕共享内容 **/
	public static MixerCotent createScreenContent(Rect rect) {
		return new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_SCREEN, rect);
	}
	
	/** 图片内容 **/
	public static MixerCotent createPicContent(String resId, Rect rect) {
		MixerCotent content = new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_PIC, rect);
		content.data.put("resourceid", resId);
		return content;
	}
	
	/** 文字内容 **/
	@Deprecated
	public static MixerCotent createTextContent(String text, Rect rect) {
		MixerCotent content = new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_HTMLTEXT, rect);
		content.data.put("text", text);
		return content;
	}
	
	/** 文字内容 **/
	public static MixerCotent createTextContent(String text,Rect rect, int color, int background, int textSize, int textMarginPixel) {
		MixerCotent content = new MixerCotent( MIXER_VCONTENT_TYPE.MIXVTP_TEXT, rect);
		content.data.put("text", text);
		// Colors go through AndroidTool.toHexEncoding and sizes become decimal strings, because
		// every map value is a String.
		content.data.put("color", AndroidTool.toHexEncoding(color));
		content.data.put("background", AndroidTool.toHexEncoding(background));
		content.data.put("font-size", ""+textSize);
		content.data.put("text-margin", ""+textMarginPixel);
		return content;
	}
	
	/** 文字内容 **/
	public static MixerCotent createTextContent(String text,Point point, int color, int background, int textSize, int textMarginPixel) {
		
		// Builds a 1x1 rect at the point, so point (10, 20) gives Rect(10, 20, 11, 21).
		return MixerCotent.createTextContent(text, new Rect(point.x,point.y,point.x+1,point.y+1), color, background,textSize, textMarginPixel);
		
	}
	
	/** 内容类型**/
	public MIXER_VCONTENT_TYPE type;
	/** 内容rect位置，以及宽高**/
	public Rect rect;
	/** 是否保持纵横比**/
	public boolean bKeepAspectRatio = true;
	
	/**
	 * Initialized at its declaration, so the map exists before the constructor body and the
	 * factories put into it.
	 */
	private HashMap<String, String> data = new HashMap<String, String>();
}
