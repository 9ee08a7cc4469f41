/*
 * Adds frame rate, bit rate and jitter to a user video id as stream statistics.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * @class	VideoStreamStatic
 * Description：视频流统计
 *
 */
public class VideoStreamStatic extends UsrVideoId {
    public float fps;	// 帧数
    public int nBPS;	// 码流
    public short crf;	// 抖动
    
    @Override
    public String toString() {
    	// nBPS is divided by 1024 for KBPS, so 2048 prints 2.00.
    	return String.format("%s fps:%.2f, crf:%d, KBPS:%.2f", super.toString(), fps, crf, nBPS/1024.f);
    }
}
