/* Stand-in of the Aliyun short-video SDK (not served): flash modes. */
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType { OFF, ON, AUTO, TORCH }
