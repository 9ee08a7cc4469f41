/*
 * Configures a virtual background by type, image file or color key.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 虚拟背景配置
 *
 */
public class VirtualBkCfg {
	/** 虚拟背景类型**/
	public VIRTUALBK_TYPE type = VIRTUALBK_TYPE.VBKT_NULL;
	/** 虚拟背景对应图片路径（应用必须保证该图片存在），使用颜色键控作为图片时，该参数为空**/
	public String bkImgFile = "";
	/** 颜色键值取值范围为[0x000000, 0xFFFFFF]，bkImgFile为空时有效**/
	public String colorKey = "";
	
	private void setTypeInt(int type) {
		// Goes through VIRTUALBK_TYPE.valueOf, so an unknown code sets VBKT_NULL.
		this.type = VIRTUALBK_TYPE.valueOf(type);
	}
	
	private int getTypeInt() {
		return type.value();
	}
	int threadCount =1;  //线程数
}
