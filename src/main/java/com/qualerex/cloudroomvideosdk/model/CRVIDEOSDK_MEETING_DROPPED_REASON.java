package com.qualerex.cloudroomvideosdk.model;

/**
 * CRVIDEOSDK_MEETING_DROPPED_REASON: passed between the native library and the callbacks only; no Java code names a value.
 */
public enum CRVIDEOSDK_MEETING_DROPPED_REASON {
}
