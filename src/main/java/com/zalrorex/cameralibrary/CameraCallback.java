/*
 * Events a camera helper reports to its host: lifecycle, preview, face count, photo and recording
 * paths, errors.
 */
package com.zalrorex.cameralibrary;

public interface CameraCallback {
    void onOpen() ;
    void onStartPreview() ;
    void onClose() ;
    void onStopPreview() ;
    void onFaces(final int count);
    void takePhoto(final String path) ;
    void onStartRecording() ;
    void onStopRecording(final String path) ;
    void onError(final Exception e) ;
}
