/*
 * A freehand whiteboard stroke. Touch moves append points, the points are written and read as
 * big-endian 16-bit pairs, and drawing joins them into a round-capped path offset by left/top and
 * scaled by zoom. The shape has no JSON attributes of its own, so both attribute methods succeed
 * without doing any work. Selection bounds and hit tests use the same points.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONObject;

//手写shape: dot 为相对 left/top 的点, 数据为每点两个short(x, y)
final class WBHandPenShape extends WBShapeData {

    public WBHandPenShape() {
    }

    @Override
    protected boolean analysisAttr(JSONObject jObject) {
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject jObject) {
        return true;
    }

    @Override
    public int onTouchMove(int mx, int my) {
        dot.add(new Point(mx, my));
        return dot.size();
    }

    @Override
    protected boolean fillData(DataOutputStream os) {
        try {
            for (Point p : dot) {
                // writeShort keeps only the low 16 bits, so a coordinate outside -32768..32767
                // wraps; for example, 40000 is read back as -25536.
                os.writeShort(p.x);
                os.writeShort(p.y);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean parseData(DataInputStream is) {
        // Clearing first turns parseData into a full replace, whereas appendData adds to the
        // points already held.
        dot.clear();
        return appendData(is);
    }

    @Override
    protected boolean appendData(DataInputStream is) {
        try {
            // Reading continues only while a whole 4-byte pair remains, so 1 to 3 trailing bytes
            // are left unread instead of raising an end-of-stream error.
            while (is.available() >= 4) {
                dot.add(new Point(is.readShort(), is.readShort()));
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void drawElement(Canvas canvas, float zoom) {
        super.drawElement(canvas, zoom);
        if (dot.isEmpty()) {
            return;
        }
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(penWidth * zoom);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        Point first = dot.get(0);
        // The loop starts again at the first point, so the first lineTo repeats it and a
        // single-point stroke gets a zero-length segment for the round cap.
        path.moveTo((left + first.x) * zoom, (top + first.y) * zoom);
        for (Point p : dot) {
            path.lineTo((left + p.x) * zoom, (top + p.y) * zoom);
        }
        canvas.drawPath(path, mPaint);
        if (isPitchMode()) {
            drawPitchRect(canvas, createRect(zoom));
        }
    }

    @Override
    protected RectF createRect(float zoom) {
        if (dot.isEmpty()) {
            return null;
        }
        // Bounds start at the first point and grow by union. For example, points (2,5) and (8,1)
        // with left 10, top 20 and zoom 2 give (24,42)-(36,50).
        RectF r = new RectF(dot.get(0).x, dot.get(0).y, dot.get(0).x, dot.get(0).y);
        for (Point p : dot) {
            r.union(p.x, p.y);
        }
        return new RectF((left + r.left) * zoom, (top + r.top) * zoom, (left + r.right) * zoom, (top + r.bottom) * zoom);
    }

    @Override
    public boolean checkFingerOn(int x, int y, int elasticity) {
        for (Point p : dot) {
            // A point is a hit when both its offsets from (x, y), in unzoomed board units, are
            // within elasticity; the segments between points are not tested.
            if (Math.abs(p.x + left - x) <= elasticity && Math.abs(p.y + top - y) <= elasticity) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WBShapeData copy() {
        WBHandPenShape data = new WBHandPenShape();
        copyData(data);
        return data;
    }
}
