/*
 * Whiteboard kinds coded by ordinal: 0 is a plain whiteboard, 1 a document, and any other code
 * maps to WB_WHITE.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板类型
 *
 */
public enum WB_TYPE {
	WB_WHITE, 
	WB_DOC;
	public int value() { 
		return this.ordinal(); 
	} 
	
	protected static WB_TYPE valueOf(int value) {
		WB_TYPE type = WB_WHITE;
		for (WB_TYPE t : WB_TYPE.values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
		}
		return type; 
	} 
};
