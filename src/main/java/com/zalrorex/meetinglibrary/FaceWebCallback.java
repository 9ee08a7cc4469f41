package com.zalrorex.meetinglibrary;

/** Hands a face check result (error type and its words) on to the page. */
public interface FaceWebCallback {
    void callback(String type, String msg);
}
