/* Stand-in of the Baidu OCR SDK's ID-card result (not served): the side read and the size of the image; no words, as no recognition server is here. */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final String idCardSide;
    private final int imageWidth;
    private final int imageHeight;

    public IDCardResult(String idCardSide, int imageWidth, int imageHeight) {
        this.idCardSide = idCardSide;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getWordsResultNumber() {
        return 0;
    }
}
