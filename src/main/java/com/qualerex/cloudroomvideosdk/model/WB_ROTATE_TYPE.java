/*
 * Rotation steps coded by ordinal, so the code counts quarter turns: WB_ROTATE_90 is 1 and
 * WB_ROTATE_270 is 3.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 旋转角度
 *
 */
public enum WB_ROTATE_TYPE {
	WB_ROTATE_0,
	WB_ROTATE_90, 
	WB_ROTATE_180,
	WB_ROTATE_270;
	public int value() {
		return this.ordinal();
	}
	
	protected static WB_ROTATE_TYPE valueOf(int value) {
		// Other codes give WB_ROTATE_0.
		WB_ROTATE_TYPE type = WB_ROTATE_0;
		for (WB_ROTATE_TYPE t : WB_ROTATE_TYPE.values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
		}
		return type; 
	}
};
