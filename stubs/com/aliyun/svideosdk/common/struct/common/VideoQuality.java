/* Stand-in of the Aliyun short-video SDK (not served): encoding quality levels. */
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality { SSD, HD, SD, LD, PD, EPD }
