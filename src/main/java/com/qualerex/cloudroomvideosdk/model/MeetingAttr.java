package com.qualerex.cloudroomvideosdk.model;

/**
 * MeetingAttr: filled in and read by the native library only; no Java code reads its fields.
 */
public class MeetingAttr {
}
