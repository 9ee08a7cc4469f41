package com.qualerex.cloudroomvideosdk.model;

/**
 * RecordCfg: filled in and read by the native library only; no Java code reads its fields.
 */
public class RecordCfg {
}
