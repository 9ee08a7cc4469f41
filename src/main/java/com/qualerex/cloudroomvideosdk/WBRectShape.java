/*
 * Represents rectangle and ellipse shapes, whose bounding box is kept as an upper-left and a
 * lower-right corner relative to the shape's left/top offset. While drawing, onTouchMove adds
 * touch points and recomputes the box from the first and latest point. For remote shapes,
 * analysisAttr rebuilds the box from rectX/rectY/rectWidth/rectHeight in the attribute JSON, and
 * fillAttr writes it back in the same form. drawElement scales the box by zoom and draws a rounded
 * rectangle. For ellipses it sets the radii to half the width and height. Hit testing and the
 * selection frame use the same box.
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

/***
 矩形/椭圆
 */
final class WBRectShape extends WBShapeData {
    //基准线 xy 为从 dot 第一个点和最后一个点计算出来的 数据属性从JSON解析出来
    private Point startP = null;//矩形 dot点左上点
    private Point endP = null;//矩形 dot点右下点
    public int rectRadius = 0;//圆角半径,矩形使用

    public WBRectShape() {
        super();
    }

    public WBRectShape(int px, int py) {
        super();
        // A single point only records a dot; the corners stay null until a second point arrives,
        // so drawElement draws nothing yet.
        onTouchMove(px, py);
    }

    @Override
    protected boolean analysisAttr(JSONObject jobj) {
        int startX = JSONObjectExKt.getIntVal(jobj, "rectX", 0);
        int startY = JSONObjectExKt.getIntVal(jobj, "rectY", 0);
        int width = JSONObjectExKt.getIntVal(jobj, "rectWidth", 0);
        int height = JSONObjectExKt.getIntVal(jobj, "rectHeight", 0);
        rectRadius = JSONObjectExKt.getIntVal(jobj, "rectRadius", 0);
        startP = new Point(startX,startY);
        // Example: rectX 10, rectY 20, width 30, height 40 give startP (10,20) and endP (40,60).
        endP = new Point(startX + width,startY + height);
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject jobj) throws JSONException {
        // This needs both corners to exist, from at least two dots or a parsed attribute.
        // Otherwise the NullPointerException is caught by the base fillAttr, which then stores
        // only the pen fields.
        jobj.put("rectX", startP.x);
        jobj.put("rectY", startP.y);
        jobj.put("rectWidth", endP.x - startP.x);
        jobj.put("rectHeight", endP.y - startP.y);
        jobj.put("rectRadius", rectRadius);
        return true;
    }

    @Override
    public int onTouchMove(int mx, int my) {
        dot.add(new Point(mx, my));
        //由第一个点和最后一个点确定矩形
        if( dot.size() > 1 ) {
            Point p1 = new Point(dot.get(0).x , dot.get(0).y);
            Point p2 = new Point(dot.get(dot.size() - 1).x, dot.get(dot.size() - 1).y);
            int startX = Math.min(p1.x, p2.x);
            int startY = Math.min(p1.y, p2.y);
            int endX = Math.max(p1.x, p2.x);
            int endY = Math.max(p1.y, p2.y);
            startP = new Point(startX, startY);
            endP = new Point(endX, endY);
        }
        return dot.size();
    }

    @Override
    public void drawElement(Canvas canvas, float zoom) {
        super.drawElement(canvas,zoom);
        if( startP == null || endP == null ) return;
        float lineWidth = penWidth * zoom;
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(lineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);

        // The offset is added before scaling, so moveTo shifts the drawing without touching the
        // corner points.
        float startX = (startP.x + left) * zoom;
        float startY = (startP.y + top) * zoom;
        float endX = (endP.x + left) * zoom;
        float endY = (endP.y + top) * zoom;

        float rectRound = rectRadius * zoom;
        float yRound = rectRound;

        if( type == WB_SHAPE_TYPE.SHAPE_ELLIPSE ) {//椭圆
            // For an ellipse the corner radii equal half the box sides, so the rounded rectangle
            // becomes an ellipse and rectRadius is ignored. Example: a 100 by 60 box at zoom 1
            // gives radii 50 and 30.
            rectRound = Math.abs(endX - startX)/2;
            yRound = Math.abs(endY - startY)/2;
        }
        RectF rectF = new RectF(startX, startY, endX, endY);
        canvas.drawRoundRect(rectF, rectRound/*X方向圆角半径*/,yRound/*Y方向圆角半径*/,mPaint);
        if( isPitchMode() ){
            drawPitchRect(canvas,createRect(zoom));
        }
    }

    @Override
    protected RectF createRect(float zoom) {
        // getRect calls this with zoom 1 and caches the result; moveTo clears that cache.
        return new RectF((left + startP.x) * zoom, (top + startP.y) * zoom, (left + endP.x) * zoom, (top + endP.y) * zoom);
    }

    @Override
    public boolean checkFingerOn(int x, int y, int elasticity) {
        // The test uses strict comparisons on the box widened by elasticity, in unzoomed
        // coordinates. Example: a box from 10 to 40 with left 0 and elasticity 5 accepts x from 6
        // to 44.
        if( x > startP.x + left - elasticity && x < endP.x + left + elasticity
                && y > startP.y + top - elasticity && y < endP.y + top + elasticity ) {
            return  true;
        }
        return false;
    }

    @Override
    public WBShapeData copy() {
        WBRectShape rect = new WBRectShape();
        copyData(rect);
        // The copy shares these Point objects; this class only ever replaces the corner fields
        // with new Points and never changes their x/y.
        rect.startP = this.startP;
        rect.endP = this.endP;
        rect.rectRadius = this.rectRadius;
        return rect;
    }

    //此处无用
    @Override
    protected boolean fillData(DataOutputStream dos) {

        // Nothing is written to the binary stream; this shape's geometry lives in the attribute
        // JSON built by fillAttr.
        return true;
    }

    @Override
    protected boolean parseData(DataInputStream dis) {
        return true;
    }
}
