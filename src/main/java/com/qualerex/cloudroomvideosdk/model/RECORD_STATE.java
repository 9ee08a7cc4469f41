package com.qualerex.cloudroomvideosdk.model;

/**
 * RECORD_STATE: passed between the native library and the callbacks only; no Java code names a value.
 */
public enum RECORD_STATE {
}
