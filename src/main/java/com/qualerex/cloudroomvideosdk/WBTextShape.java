/*
 * Represents a text shape. Its text, background colour, width and font size live in the attribute
 * JSON, and its position is the inherited left/top rather than the dot list. drawElement measures
 * the text at the current zoom into tvRect, paints a background box of that size at the zoomed
 * offset, lays the text over it with StaticLayout, and records the zoom in tvZoom. checkFingerOn
 * reuses that measurement, dividing by tvZoom to compare against unzoomed touch coordinates.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/***
 文字
 */
final class WBTextShape extends WBShapeData {
    public String txt = "";//文本内容
    public int txtBkColor = 0;//文本框后底色
    public int txtWidth = 0;//文本宽度
    public int fontSize = 0;//字号

    /**
     * Measured size in zoomed pixels with origin 0,0; it starts empty, so before any draw the hit
     * area is only the elasticity around left/top.
     */
    private Rect tvRect = new Rect();
    private float tvZoom = 1;//tvRect测量时的缩放

    public WBTextShape() {
        super();
    }

    public WBTextShape(int px, int py) {
        super();
        onTouchMove(px, py);
    }

    @Override
    protected boolean analysisAttr(JSONObject jobj) {
        this.txtBkColor = JSONObjectExKt.getIntVal(jobj, "txtBkColor", 0xFFFF0000);
        this.txtWidth = JSONObjectExKt.getIntVal(jobj, "txtWidth", 0);
        // A missing fontSize gives 1, while the field starts at 0 until an attribute is parsed.
        this.fontSize =  JSONObjectExKt.getIntVal(jobj, "fontSize", 1);
        this.txt = JSONObjectExKt.getStringVal(jobj, "txt", "");
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject jobj) throws JSONException {
        jobj.put("txtBkColor", this.txtBkColor);
        jobj.put("txtWidth", this.txtWidth);
        jobj.put("fontSize", this.fontSize);
        jobj.put("txt", this.txt);

        return true;
    }

    /**
     * @return the number of dots in the shape.
     */
    @Override
    public int onTouchMove(int mx, int my) {
        // Dots are only recorded; drawing and hit testing use left/top instead.
        dot.add(new Point(mx, my));
        return dotCount();
    }

    @Override
    public void drawElement(Canvas canvas, float zoom) {
        super.drawElement(canvas, zoom);
        // The zoom is stored before measuring so checkFingerOn can undo it.
        tvZoom = zoom;

        TextPaint tPaint = new TextPaint();
        tPaint.setStrokeWidth(1);
        tPaint.setColor(penColor);
        tPaint.setTextSize(fontSize*zoom);//设置字号
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setAntiAlias(true);

        RectF bkRect = new RectF();
        if( TextUtils.isEmpty(txt)) {
            // With no text, a six-character sample sets the box size, so an empty shape still
            // shows a background area that can be hit; no text is drawn.
            tPaint.getTextBounds("aaaaaa", 0, 6, tvRect);
            bkRect = drawBg(canvas,zoom);
        }else if( txt.contains("\n")) {
            //多行文本按第一行宽度排版
            int index = txt.indexOf("\n");
            String txt0 = txt.substring(0,index);
            float len = tPaint.measureText(txt0);
            // The layout width is the first line's width, so longer later lines wrap to it.
            // Example: a first line measured at 20.4 gives (int)21.4 = 21 pixels.
            int textLen0 = (int)(len + 1);
            StaticLayout layout = new StaticLayout(txt, tPaint, textLen0, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            // The layout height covers every line, including the wrapped ones.
            int h = layout.getHeight();
            tvRect = new Rect(0,0,textLen0,h);
            bkRect = drawBg(canvas,zoom);
            canvas.save();
            // Translating places the layout origin at the zoomed offset; save and restore keep
            // that translation from affecting later drawing on the canvas.
            canvas.translate(left*zoom,top*zoom);
            layout.draw(canvas);
            canvas.restore();
        }
        else {
            float len = tPaint.measureText(txt);
            // Adding 1 before truncating keeps the layout width at least the measured length, so a
            // single line is not wrapped because of rounding.
            int textLen0 = (int)(len + 1);
            StaticLayout layout = new StaticLayout(txt, tPaint, textLen0, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            int h = layout.getHeight();
            tvRect = new Rect(0,0,textLen0,h);
            bkRect = drawBg(canvas,zoom);
            canvas.save();
            canvas.translate(left*zoom,top*zoom);
            layout.draw(canvas);
            canvas.restore();
        }
        if( isPitchMode() ){
            // The selection frame is the background box, since createRect returns null for text.
            drawPitchRect(canvas,bkRect);
        }
    }

    private RectF drawBg(Canvas canvas, float zoom) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);    //设置画笔的锯齿效果
        paint.setColor(Color.parseColor("#66FFFF00"));
        // tvRect is already at zoomed size, so only the offset is multiplied by zoom here.
        RectF rectF = new RectF(left*zoom,top*zoom,left * zoom + tvRect.width(), top * zoom + tvRect.height());
        canvas.drawRoundRect(rectF, 0/*X方向圆角半径*/,0/*Y方向圆角半径*/,paint);
        return rectF;
    }

    //矩形
    @Override
    public boolean checkFingerOn(int x, int y, int elasticity) {
        // Hit testing uses unzoomed left/top with the size measured at the last draw, unzoomed, and
        // reflects the size only after at least one draw; bounds here are inclusive.
        if( x >= left - elasticity && x <= left + tvRect.width() / tvZoom + elasticity
                && y >= top - elasticity && y <= top + tvRect.height() / tvZoom + elasticity ) {
            // Example: left 100 and a width of 60 measured at zoom 2 accept x from 100 to 130 with
            // elasticity 0.
            return  true;
        }
        return false;
    }

    //计算换行数
    private int getEnterCount(String itemStr) {
        // Counts the newline characters, e.g. "a\nb\nc" gives 2.
        int count = 0;
        String tempStr = itemStr;
        while( tempStr.contains("\n") ){
            int index = tempStr.indexOf("\n");
            tempStr = tempStr.substring(index+1);
            count++;
        }
        return count;
    }

    @Override
    public WBShapeData copy() {
        WBTextShape textShape = new WBTextShape();
        copyData(textShape);
        // tvRect and tvZoom are not copied, so the copy has an empty measured box until it is
        // drawn.
        textShape.txt = this.txt;
        textShape.txtBkColor = this.txtBkColor;
        textShape.fontSize = this.fontSize;
        textShape.txtWidth = this.txtWidth;
        return textShape;
    }

    /**给Text用*/
    @Override
    protected RectF createRect(float zoom) {
        // Returning null means getRect yields null for text; drawElement uses the background box
        // instead.
        return null;
    }

    //此处无用
    @Override
    protected boolean fillData(DataOutputStream os) {

        return true;
    }

    protected boolean parseData( DataInputStream is, int mLen) {
        return true;
    }

}
