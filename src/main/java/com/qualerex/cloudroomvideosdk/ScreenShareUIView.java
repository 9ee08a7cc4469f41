package com.qualerex.cloudroomvideosdk;

/**
 * Holder of the screen-mark callback the SDK registers at init; the project has no view that
 * shows a shared screen, so it takes no mark event.
 */
final class ScreenShareUIView {
    static final CRMeetingCallback mMarkCallback = new CRMeetingCallback();
}
