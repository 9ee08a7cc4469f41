/*
 * Ordinals run from DEBUG 0 to ERR 3; reordering the values changes what native receives.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 日志等级; native以序号传递
 *
 */
public enum SDK_LOG_LEVEL_DEF {
	SDKLEVEL_DEBUG,
	SDKLEVEL_INFO,
	SDKLEVEL_WARN,
	SDKLEVEL_ERR,
}
