/*
 * A FrameLayout with a full-size SurfaceView child for the camera preview. Attaching to a window
 * opens the shared CameraHelper camera, the surface's creation starts its preview, and detaching
 * releases it. dispatchDraw then paints the dim mask, frame and guide shapes over the child.
 */
package com.zalrorex.paylibrary.phono;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The camera preview with a card-shaped mask over it: the frame keeps the ratio given to
 * setMaskSize, the rest is dimmed. Type 1 marks the emblem corner (back of the card), type 2 the
 * photo area (front); type 0 shows the frame only.
 */
public class MaskSurfaceView extends FrameLayout implements SurfaceHolder.Callback {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default 1200 by 720 gives a 5:3 frame until setMaskSize changes it; only the ratio
     * matters, because dispatchDraw scales it.
     */
    private int maskWidth = 1200;
    private int maskHeight = 720;
    /**
     * 0 by default, so no guide shape is drawn until setMaskSize gives type 1 or 2.
     */
    private int maskType;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setMaskSize(int width, int height, int type) {
        maskWidth = width;
        maskHeight = height;
        maskType = type;
        invalidate();
    }

    public boolean switchFlashLight() {
        return CameraHelper.getInstance().switchFlashLight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The camera opens here, before the surface exists; if surfaceCreated ran with no camera,
        // startPreview would just return.
        CameraHelper.getInstance().openCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        CameraHelper.getInstance().releaseCamera();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraHelper.getInstance().startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the mask lies over the preview.
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Fits the frame into 90% of the smaller fitting side. For 1080 by 1920 with 1200 by 720:
        // min(972/1200, 1728/720) is 0.81, giving a 972 by 583.2 frame with left 54 and top 668.4.
        float scale = Math.min(w * 0.9f / maskWidth, h * 0.9f / maskHeight);
        float left = (w - maskWidth * scale) / 2;
        float top = (h - maskHeight * scale) / 2;
        // The right and bottom edges mirror left and top, so the frame is centred.
        RectF frame = new RectF(left, top, w - left, h - top);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four strips around the frame dim everything except the frame itself; alpha 0x99 is 153
        // of 255, about 60%.
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(frame, 16, 16, paint);
        // Guide shapes are measured in sixths of the frame height, 97.2 px in the example above.
        float unit = frame.height() / 6;
        if (maskType == 1) {
            // A square 1.5 units on a side, one unit in from the top left corner.
            canvas.drawRect(frame.left + unit, frame.top + unit, frame.left + 2.5f * unit, frame.top + 2.5f * unit, paint);
        } else if (maskType == 2) {
            // A box three units wide, one unit in from the right, top and bottom edges, so four
            // units tall.
            canvas.drawRect(frame.right - 4 * unit, frame.top + unit, frame.right - unit, frame.bottom - unit, paint);
        }
    }
}
