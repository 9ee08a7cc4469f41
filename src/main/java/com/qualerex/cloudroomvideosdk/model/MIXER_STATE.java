package com.qualerex.cloudroomvideosdk.model;

/**
 * MIXER_STATE: passed between the native library and the callbacks only; no Java code names a value.
 */
public enum MIXER_STATE {
}
