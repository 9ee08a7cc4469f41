package com.david.hwmlkitlibrary.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View laid over the own video on which the face detection draws its results.
 */
public class GraphicOverlay extends View {
    private final List<Rect> boxes = new ArrayList<>();
    private final Paint paint = new Paint();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.GREEN);
    }

    /** The boxes of the last frame, in this view's coordinates, replacing the earlier ones. */
    public void setBoxes(List<Rect> faces) {
        synchronized (boxes) {
            boxes.clear();
            boxes.addAll(faces);
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (boxes) {
            for (Rect box : boxes) {
                canvas.drawRect(box, paint);
            }
        }
    }
}
