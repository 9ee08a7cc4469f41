package com.qualerex.cloudroomvideosdk.model;

/**
 * MEDIA_STOP_REASON: passed between the native library and the callbacks only; no Java code names a value.
 */
public enum MEDIA_STOP_REASON {
}
