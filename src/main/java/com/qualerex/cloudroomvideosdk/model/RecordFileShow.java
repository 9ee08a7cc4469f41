package com.qualerex.cloudroomvideosdk.model;

/**
 * RecordFileShow: filled in and read by the native library only; no Java code reads its fields.
 */
public class RecordFileShow {
}
