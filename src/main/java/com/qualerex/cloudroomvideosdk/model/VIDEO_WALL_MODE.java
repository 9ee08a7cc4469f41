/*
 * Mixed-screen layouts, each coded by its value and declared in ascending order.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 混屏模式
 *
 */
public enum VIDEO_WALL_MODE {
	VLO_1v1_M(0),
	VLO_WALL1_M(1),
	VLO_WALL2(2),
	VLO_WALL4(4),
	VLO_WALL5_M(5),
	VLO_WALL6_M(6),
	VLO_WALL9(9),
	VLO_WALL13_M(13),
	VLO_WALL16(16),
	VLO_WALL25(25),
	VLO_WALL27_M(27),
	VLO_WALL33_M(33),
	VLO_WALL36(36),
	;
	
	private int value = 0; 
	VIDEO_WALL_MODE(int value) { 
		this.value = value; 
	} 
	private int value() { 
		return this.value ; 
	} 
	private int VIDEO_WALL_MODE_value() {
		return value();
	}
	private static VIDEO_WALL_MODE valueOf(int value) {
		// Returns the exact match or, because the constants ascend, the largest mode below the
		// code: 7 gives VLO_WALL6_M, 40 gives VLO_WALL36, and 0 or less gives VLO_1v1_M.
		VIDEO_WALL_MODE type = VLO_1v1_M;
		for (VIDEO_WALL_MODE t : values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
			else if (t.value() < value) {
				type = t;
			}
		}
		return type; 
	} 
};
