/*
 * Carries one raw video frame: its bytes, format, size and timestamp.
 */
package com.qualerex.cloudroomvideosdk.model;

public class RawFrame
{
    public byte[] dat;	// 视频数据
    protected byte[] getDat( int length) {
    	// Reuses the buffer when its length already matches, keeping old bytes until overwritten;
    	// otherwise allocates a new one.
    	if (dat == null || dat.length != length)
    		dat = new byte[length];
    	
    	return dat;
    }
    
    public VIDEO_FORMAT fmt = VIDEO_FORMAT.VFMT_UNKNOW;	// 视频格式
    
    protected int getFmt() {
		return fmt.value();
	}
	protected void RawFrame_setFmt(int value) {
		// Unmatched codes become VFMT_YUV420P, not VFMT_UNKNOW.
		fmt = VIDEO_FORMAT.valueOf(value);
	}
    
    public int frameWidth;	// 视频宽
    public int frameHeight;	// 视频高
    public long frameTime;	// 时间戳
}
