/*
 * Page modes coded by ordinal, 0 for full page and 1 for multi-page.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 页面模式
 *
 */
public enum PageMode {
	PageModeFullPage(0), 		// 整页模式
	PageModeMutilPage(1); 		// 分页模式

	public int value() { 
		return this.ordinal(); 
	} 
	
	private int PageMode_value() {
		return value();
	}
	
	private static PageMode valueOf(int value) {
		// Any other code falls back to PageModeFullPage.
		PageMode type = PageModeFullPage;
		for (PageMode t : values()) {
			if (t.value() == value) {
				type = t;
				break;
			}
		}
		return type; 
	} 
	
	PageMode(int value) { 
		this.value = value; 
	} 
	
	private int value;
};
