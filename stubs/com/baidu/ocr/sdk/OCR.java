/* Stand-in of the Baidu OCR SDK's recognizer (not served): no recognition server here; it reads the image file and answers on the main thread, as the SDK does. */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static OCR instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    /** A missing, empty or undecodable image is an error; a readable one answers its side and size. */
    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (params.getImageFile().length() > 0) {
            BitmapFactory.decodeFile(params.getImageFile().getPath(), options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            final OCRError error = new OCRError("image can not be read: " + params.getImageFile());
            handler.post(() -> listener.onError(error));
            return;
        }
        final IDCardResult result = new IDCardResult(params.getIdCardSide(), options.outWidth, options.outHeight);
        handler.post(() -> listener.onResult(result));
    }
}
