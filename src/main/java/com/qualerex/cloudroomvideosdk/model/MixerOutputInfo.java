package com.qualerex.cloudroomvideosdk.model;

/**
 * MixerOutputInfo: filled in and read by the native library only; no Java code reads its fields.
 */
public class MixerOutputInfo {
}
