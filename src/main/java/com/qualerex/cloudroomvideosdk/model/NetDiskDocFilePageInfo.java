package com.qualerex.cloudroomvideosdk.model;

/**
 * NetDiskDocFilePageInfo: filled in and read by the native library only; no Java code reads its fields.
 */
public class NetDiskDocFilePageInfo {
}
