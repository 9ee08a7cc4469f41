/* Stand-in of the Aliyun short-video SDK (not served): a watermark: a bitmap and its centre and size as fractions of the frame. */
package com.aliyun.svideosdk.common.struct.effect;

import android.graphics.Bitmap;

public class EffectImage {
    public final Bitmap bitmap;
    public float x = 0.5f, y = 0.5f, width = 0.2f, height = 0.2f;

    public EffectImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
