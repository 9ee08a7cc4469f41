/*
 * Whiteboard background image types coded by ordinal, 0 to 3, so reordering the constants changes
 * their codes.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板背景图类型
 *
 */
public enum WB_BKIMG_TYPE {
	WB_BKIMG_NULL,
	WB_BKIMG_EMF,
	WB_BKIMG_JPG,
    WB_BKIMG_HTML;

    public int value() {
        return this.ordinal();
    }

    protected static WB_BKIMG_TYPE valueOf(int value) {
        // Codes outside 0 to 3 fall back to WB_BKIMG_NULL.
        WB_BKIMG_TYPE type = WB_BKIMG_NULL;
        for (WB_BKIMG_TYPE t : WB_BKIMG_TYPE.values()) {
            if (t.value() == value) {
                type = t;
                break;
            }
        }
        return type;
    }
};
