/*
 * Virtual background kinds with codes 0 to 2.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 虚拟背景类型
 */
public enum VIRTUALBK_TYPE {
	VBKT_NULL(0),		//无虚拟背景
	VBKT_COLORKEY(1),	//虚拟颜色背景
	VBKT_HUMANSEG(2),	//自动人体分离
	;
	
	public int value() {
		return value;
	}
	private int VIRTUALBK_TYPE_value() {
		return value();
	}
	protected static VIRTUALBK_TYPE valueOf(int value) {
		// Any other code, such as 3 or -1, falls back to VBKT_NULL, meaning no virtual background.
		VIRTUALBK_TYPE type = VBKT_NULL;
		for (VIRTUALBK_TYPE t : values()) {
			if (t.value == value) {
				type = t;
				break;
			}
		}
		return type; 
	} 
	
	VIRTUALBK_TYPE(int value) {
		this.value = value;
	}

	private int value;
}
