/*
 * Draws a straight line, or an arrow when type is SHAPE_ARROW, from two points stored relative to
 * the left/top offset. onTouchMove fixes the start on the first touch and moves the end on later
 * ones. The JSON attributes carry the four coordinates. drawElement scales the points for the
 * canvas and adds control handles in pitch mode, while checkFingerOn hit-tests in unscaled
 * coordinates by distance to the line.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

//画直线shape
final class WBLineShape extends WBShapeData {
    private Point lineStartPos = null;
    private Point lineEndPos = null;

    public WBLineShape() {}

    /**
     * The first touch becomes the start point.
     */
    public WBLineShape(int x, int y) {
        onTouchMove(x, y);
    }

    @Override
    protected boolean fillData(DataOutputStream outStream) {
        return true;
    }

    @Override
    protected boolean analysisAttr(JSONObject jsonObject) {
        // A missing key falls back to 0, the default passed in.
        int lineStartPos_x = JSONObjectExKt.getIntVal(jsonObject,"lineStartPosX",0);
        int lineStartPos_y = JSONObjectExKt.getIntVal(jsonObject,"lineStartPosY",0);
        int lineEndPos_x = JSONObjectExKt.getIntVal(jsonObject,"lineEndPosX",0);
        int lineEndPos_y = JSONObjectExKt.getIntVal(jsonObject,"lineEndPosY",0);

        lineStartPos = new Point(lineStartPos_x,lineStartPos_y);
        lineEndPos = new Point(lineEndPos_x,lineEndPos_y);
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject jsonObject) throws JSONException {
        // Both points are dereferenced, so they must be set before this call.
        jsonObject.put("lineStartPosX",lineStartPos.x);
        jsonObject.put("lineStartPosY",lineStartPos.y);
        jsonObject.put("lineEndPosX",lineEndPos.x);
        jsonObject.put("lineEndPosY",lineEndPos.y);
        return true;
    }

    protected boolean parseData(DataInputStream inStream, int dwDataLen) {
        return true;
    }

    /**
     * Returns the point count: 1 while only the start exists or the touch repeats it, 2 once an
     * end exists. Example: (5,5) gives 1, (5,5) again gives 1, and (9,5) gives 2; later touches
     * replace the end.
     */
    @Override
    public int onTouchMove(int x, int y) {
        if (lineStartPos == null) {
            lineStartPos = new Point(x, y);
            return 1;
        }
        if (lineStartPos.equals(x, y)){
            return 1;
        }
        lineEndPos = new Point(x, y);
        return 2;
    }

    @Override
    public void drawElement(Canvas canvas, float showScale) {
        super.drawElement(canvas,showScale);
        if(lineStartPos == null || lineEndPos == null) {
            return;
        }
        float penWidthX = penWidth * showScale;
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(penWidthX);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);

        // The offset is added before scaling. Example: left 10, x 4 and scale 2 give 28.
        float startX = left * showScale+ lineStartPos.x * showScale;
        float startY = top * showScale + lineStartPos.y * showScale;
        float stopX = left * showScale +lineEndPos.x*showScale;
        float stopY = top * showScale +lineEndPos.y*showScale;

        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
        if (type == WB_SHAPE_TYPE.SHAPE_ARROW) {
            // The endpoints passed in are already scaled.
            WBMarkUtil.INSTANCE.drawArrows(mPaint,canvas,30,startX, startY, stopX, stopY);
        }

        if (isPitchMode()) {
            // 画4个控制点
            drawPitchRect(canvas, createRect(showScale));
        }
    }

    @Override
    protected RectF createRect(float showScale) {
        // Orders the corners so the RectF is never inverted. Example: start (8,2) and end (3,6)
        // give x 3..8 and y 2..6, then the offset is added and the result is scaled.
        int x1=lineStartPos.x;
        int x2=lineEndPos.x;
        int y1=lineStartPos.y;
        int y2=lineEndPos.y;
        if(lineStartPos.x>lineEndPos.x){
            x1=lineEndPos.x;
            x2=lineStartPos.x;
        }
        if(lineStartPos.y>lineEndPos.y){
            y1=lineEndPos.y;
            y2=lineStartPos.y;
        }
        return new RectF((left+x1)*showScale, (top+y1)*showScale, (left+x2)*showScale, (top+y2)*showScale);
    }

    /**
     * 是否点中图形
     * @param x
     * @param y
     * @return
     */
    @Override
    public boolean checkFingerOn(int x, int y, int elasticity) {
        // x and y must be in the same unscaled space as the offset points. A distance equal to
        // elasticity still counts as a hit.
        double distance = WBMarkUtil.INSTANCE.pointToLine(lineStartPos.x + left, lineStartPos.y + top, lineEndPos.x + left, lineEndPos.y + top, x, y);
        return distance <= elasticity;
    }

    @Override
    public WBShapeData copy() {
        WBLineShape data = new WBLineShape();
        copyData(data);
        // The copy shares these Point references.
        data.lineStartPos = lineStartPos;
        data.lineEndPos = lineEndPos;
        return data;
    }
}
