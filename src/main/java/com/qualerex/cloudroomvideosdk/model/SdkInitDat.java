package com.qualerex.cloudroomvideosdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK初始化参数
 *
 */
public class SdkInitDat {
	public String sdkDatSavePath = "";		// SDK数据保存路径, 为空时用默认路径
	public String oemID = "";				// OEM ID
	public boolean noCall = false;			// 不使用呼叫功能
	public boolean noQueue = false;			// 不使用队列功能
	public Map<String, String> params = new HashMap<String, String>();	// 其它参数
}
