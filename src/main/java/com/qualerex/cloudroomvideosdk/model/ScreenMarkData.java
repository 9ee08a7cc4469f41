package com.qualerex.cloudroomvideosdk.model;

/**
 * ScreenMarkData: filled in and read by the native library only; no Java code reads its fields.
 */
public class ScreenMarkData {
}
