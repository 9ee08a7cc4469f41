package com.qualerex.cloudroomvideosdk.model;

/**
 * DiskSummary: filled in and read by the native library only; no Java code reads its fields.
 */
public class DiskSummary {
}
