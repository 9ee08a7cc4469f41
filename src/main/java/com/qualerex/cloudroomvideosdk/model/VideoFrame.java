package com.qualerex.cloudroomvideosdk.model;

/**
 * 视频图像
 *
 */
public class VideoFrame extends RawFrame {
}
