/* Stand-in of the Baidu OCR SDK's error (not served): why a recognition failed. */
package com.baidu.ocr.sdk.exception;

public class OCRError {
    private final String message;

    public OCRError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
