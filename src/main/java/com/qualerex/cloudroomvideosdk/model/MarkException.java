/*
 * Lists the mark-conflict reasons, coded 0 to 2.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 标注防冲突类型
**/
public enum MarkException {
	/// 未知原因
	TypeUnknown(0),
	/// 单页标注数量限制
	TypeSinglePageLimit(1),
	/// 单行标注数量限制
	TypeSingleLineLimt(2);
	
	public int value() {
		// Returns the ordinal, not the stored field; the two agree only while the constants stay
		// in their declared order 0, 1, 2.
		return this.ordinal();
	}

	private int MarkException_value() {
		return value();
	}

	private static MarkException valueOf(int value) {
		// A code with no constant, such as 5, falls back to TypeUnknown.
		MarkException type = TypeUnknown;
		for (MarkException t : values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
		}

		return type;
	}
	
	MarkException(int value) {
	this.value = value;
}

private int value;
}
