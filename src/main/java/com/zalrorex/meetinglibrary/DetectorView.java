/*
 * Keeps its own list of boxes and a single stroke paint. setFaceDetection replaces both the boxes
 * and the colour, then requests a redraw, and onDraw outlines each box.
 */
package com.zalrorex.meetinglibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the detected face boxes as outlines in one colour.
 */
public class DetectorView extends View {
    private final List<Rect> faces = new ArrayList<>();
    private final Paint paint = new Paint();

    public DetectorView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels; at density 2.0 it is 8 px.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setFaceDetection(List<Rect> rects, int color) {
        // clear then addAll copies the caller's Rect references into this list, so later changes
        // to the caller's list don't change what is drawn.
        faces.clear();
        faces.addAll(rects);
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Rect face : faces) {
            canvas.drawRect(face, paint);
        }
    }
}
