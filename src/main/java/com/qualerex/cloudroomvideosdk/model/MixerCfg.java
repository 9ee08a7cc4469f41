package com.qualerex.cloudroomvideosdk.model;

/**
 * MixerCfg: filled in and read by the native library only; no Java code reads its fields.
 */
public class MixerCfg {
}
