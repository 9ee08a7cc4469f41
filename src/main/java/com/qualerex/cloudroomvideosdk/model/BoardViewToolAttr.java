package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板画笔属性
 *
 */
public class BoardViewToolAttr {
	public int color = 0xFFFF0000;	// 画笔颜色 AARRGGBB
	public int lineWidth = 4;		// 画笔宽度
}
