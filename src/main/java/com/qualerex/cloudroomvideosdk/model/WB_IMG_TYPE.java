/*
 * Whiteboard document types coded by ordinal, so inserting a constant shifts the codes of those
 * after it.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板文档类型
 *
 */
public enum WB_IMG_TYPE {
	WD_IMG,		//图片，包括BMP,PNG,JPG,GIF,DIB,HEIC,WEBP
	WD_PPTANIM,		//PPT动画效果
	WD_PPT;		// PPT幻灯片
    public int value()
    {
        return this.ordinal();
    }

    protected static WB_IMG_TYPE valueOf(int value) {
        // Codes outside 0 to 2 fall back to WD_IMG.
        WB_IMG_TYPE type = WD_IMG;
        for (WB_IMG_TYPE t : WB_IMG_TYPE.values()) {
            if (t.value() == value) {
                type = t;
                break;
            }
        }
        return type;
    }

};
