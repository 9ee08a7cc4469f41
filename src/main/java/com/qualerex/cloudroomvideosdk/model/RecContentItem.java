package com.qualerex.cloudroomvideosdk.model;

/**
 * RecContentItem: filled in and read by the native library only; no Java code reads its fields.
 */
public class RecContentItem {
}
