/*
 * Sizes a SurfaceView to a camera preview's aspect ratio by enlarging it until it covers the space
 * its parent offers. setPreviewSize stores the preview size, fixes the surface buffer to it and
 * requests a new layout. onMeasure then uses that stored size to grow one side. Until a non-null
 * size is set, the view just takes the spec sizes. setSurfaceViewCorner separately clips the view
 * to a rounded rectangle.
 */
package com.zalrorex.cameralibrary;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A {@link SurfaceView} that can be automatically resized to fit the camera preview.
 * 相机预览窗口，相机展示都是依赖这个窗口
 */
public class AutoFitSurfaceFaceView extends SurfaceView {

    private Size aspectRatio = null;
    private final static String TAG = "AutoFitSurfaceFaceView";
    private int screenWidth = 0;
    private int screenHeight = 0;

    public AutoFitSurfaceFaceView(Context context) {
        super(context);
    }

    public AutoFitSurfaceFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitSurfaceFaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoFitSurfaceFaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void setPreviewSize(Size previewSize, int width, int height) {
        if (previewSize != null) {
            this.screenWidth = width;
            this.screenHeight = height;
            this.aspectRatio = previewSize;
            // The surface buffer gets the preview's pixel size, apart from the view's laid-out
            // size. requestLayout makes onMeasure run again with the new ratio.
            getHolder().setFixedSize(previewSize.getWidth(), previewSize.getHeight());
            requestLayout();
        }
    }

    /**
     * Manage the required aspect ratio of this view.
     * 计算preview窗口尺寸
     * 但是onMeasure 回调会有多次 所以final 结果可能并不是期望结果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //获取控件宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //获取控件高度
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both spec sizes are read without their measure mode, so the scaling below starts from
        // whatever size the parent passed.
        Size previewSize = this.aspectRatio;
        if (previewSize == null) {//如果未指定预览尺寸，则宽高为设置的宽高
            setMeasuredDimension(width, height);
        } else {
            int videoWidth = previewSize.getWidth();
            int videoHeight = previewSize.getHeight();
            float videoRatio = ((float) videoWidth) / videoHeight;//视频宽高的比例
            float surfaceRatio = ((float) width) / height;//View窗口的宽高比例
            // This enlarges one side to cover the space, like a center crop. With a 1080x1920
            // space and a 1920x1080 preview, 1.78 > 0.5625, so width becomes (int)(1920 * 1.78) =
            // 3413 and height stays 1920.
            if (videoRatio > surfaceRatio) {
                width = (int) (height * videoRatio);//高铺满，宽按比例扩展
            } else {
                // With a 1080x1080 space and a 720x1280 preview (ratio 0.5625), width stays 1080
                // and height becomes 1080 / 0.5625 = 1920.
                height = (int) (width / videoRatio);//宽铺满，高按比例扩展
            }
            Log.d(TAG, "Measured dimensions set: " + width + "X" + height + " for preview " + videoWidth + "X" + videoHeight);
            setMeasuredDimension(width, height);
        }
    }

    public void setSurfaceViewCorner(final float radius) {
        this.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect();
                // The outline size comes from the part of the view visible on screen, so a partly
                // hidden view gets a smaller rounded rectangle, anchored at its top-left corner.
                view.getGlobalVisibleRect(rect);
                Rect selfRect = new Rect(0, 0,
                        rect.right - rect.left - 0,
                        rect.bottom - rect.top - 0);
                outline.setRoundRect(selfRect, radius);
            }
        });
        // Without clipping to the outline, the rounded shape would only affect shadows and not
        // what is drawn.
        this.setClipToOutline(true);
    }
}
