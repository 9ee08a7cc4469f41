/*
 * Base class for every whiteboard shape. It holds the points, owner, type, pen settings and the
 * attribute JSON string, and inherits left/top placement from the position record. Attributes flow
 * in two directions: setAttr parses a JSON string into the pen fields and passes the object to the
 * subclass's analysisAttr, while fillAttr builds JSON from the fields plus the subclass's
 * fillAttr(JSONObject) and stores it as attr. Binary point data goes out through getData and
 * getLastDotData and comes in through setData and appendData. Each of these wraps a byte array in
 * the project's data streams and calls overridable hooks that do nothing here. createShape maps a
 * numeric type to a concrete subclass, and update passes redraw requests on to the bound draw
 * interface.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 抽象数据类
 */
abstract class WBShapeData extends WBShapePos {
    /**
     * Drawing adds left/top to these points, so moveTo moves the whole shape without changing this
     * list.
     */
    protected ArrayList<Point> dot = new ArrayList<Point>();//相对于 RelativePos 的坐标

    public String owner = null;//所有者

    public WB_SHAPE_TYPE type = WB_SHAPE_TYPE.SHAPE_PEN;
    protected Paint mPaint = new Paint();
    /**
     * Holds the frame at zoom 1, built lazily by getRect; moveTo resets it to null so the next
     * getRect rebuilds it at the new offset.
     */
    protected RectF rect = null;//包含圆心外的矩形边框

    public int penColor = 0xFFFF0000;//画笔颜色 编码是AARRGGBB
    public int penWidth = 0;//画笔宽度-实际尺寸(比如text字号36,加上边距38), 文本标记的是字号大小
    public int penStyle = 1;//线型 0,1,2,3:虚线
    /**
     * Holds the JSON last given to setAttr or built by fillAttr(); after the fields change it
     * stays stale until one of those runs again.
     */
    private String attr;//图形属性
    public String lastAttr;//修改前属性(发消息用)

    /**
     * This is set only through setDrawInterface, which ignores null, so this class can replace the
     * binding but never clear it.
     */
    private WBDrawInterface mWBDrawInterface = null;

    /**
     * When true, subclasses draw a selection frame after the shape.
     */
    private boolean pitchMode = false;//激活状态,显示选中框

    public WBShapeData() {
    }

    public void setDrawInterface(WBDrawInterface wbDrawInterface) {
        if (wbDrawInterface == null) {
            return;
        }
        mWBDrawInterface = wbDrawInterface;
    }

    //复制公共数据到目标图形
    protected void copyData(WBShapeData obj) {
        obj.sId = this.sId;
        obj.left = this.left;
        obj.top = this.top;
        obj.lastLeft = this.lastLeft;
        obj.lastTop = this.lastTop;

        // The list is cleared and refilled, so the copy gets its own list but shares the Point
        // objects; changing a Point through one shape affects both.
        obj.dot.clear();
        obj.dot.addAll(this.dot);

        obj.owner = this.owner;
        obj.type = this.type;
        obj.attr = this.attr;
        obj.lastAttr = this.lastAttr;
        obj.penColor = this.penColor;
        obj.penWidth = this.penWidth;
        obj.penStyle = this.penStyle;
    }

    public void moveTo(int px, int py) {
        left = px;
        top = py;
        // Dropping the cached frame keeps getRect in step with the new offset; lastLeft/lastTop
        // are left unchanged.
        rect = null;
    }

    public void setAttr(String attr) {//解析
        this.attr = attr;
        try {
            // Missing keys fall back to 0xFFFF0000, width 0 and style 1. If the string is
            // malformed or analysisAttr throws, the error is printed and swallowed; attr still
            // holds the new string, and any fields set before the failure keep their new values.
            JSONObject gattr = new JSONObject(this.attr);
            penColor = JSONObjectExKt.getIntVal(gattr, "penColor", 0xFFFF0000);
            penWidth = JSONObjectExKt.getIntVal(gattr,"penWidth", 0);
            penStyle = JSONObjectExKt.getIntVal(gattr,"penStyle", 1);
            analysisAttr(gattr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract boolean analysisAttr(JSONObject jObject);

    public String getAttr() {
        return attr;
    }

    /**
     * This final no-argument overload is the entry point; it adds the shared pen keys and then
     * lets the subclass add its own.
     */
    protected final void fillAttr() {
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("penColor", penColor);
            jObject.put("penWidth", penWidth);
            jObject.put("penStyle", penStyle);
            fillAttr(jObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // attr is assigned even after an exception, so it then holds only the keys put before the
        // failure.
        attr = jObject.toString();
    }

    protected abstract boolean fillAttr(JSONObject jObject) throws JSONException;

    public abstract int onTouchMove(int mx, int my);

    public abstract boolean checkFingerOn(int x, int y, int elasticity);

    /**
     * 创建对应的多边形
     * zoom canvas的缩放比例
     * @return RectF
     */
    protected abstract RectF createRect(float zoom);

    /**
     * 显示激活状态下的多边形框
     * @return RectF
     */
    public RectF getRect() {
        // For text shapes createRect returns null, so the cache never fills and this returns null
        // every time.
        if (rect == null) {
            rect = createRect(1);
        }
        return rect;
    }

    public int dotCount() {
        return dot.size();
    }

    public ArrayList<Point> getDotData() {
        return dot;
    }

    //返回最后一个点的数据
    public byte[] getLastDotData( ) {
        if (dot.size() < 0) return null;
        WBDataOutputStream os = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            os = new WBDataOutputStream(baos);

            // With an empty list, dot.get(-1) throws; the exception is printed and null is
            // returned. Otherwise the result holds the newest point as two writeShort values, x
            // and then y.
            Point p = dot.get(dot.size() - 1);
            os.writeShort(p.x);
            os.writeShort(p.y);

            // The array is taken before the finally block closes the stream.
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void setPitchMode(boolean pitchMode) {
        this.pitchMode = pitchMode;
    }

    public boolean isPitchMode() {
        return pitchMode;
    }

    /**
     * A new Paint is built on each call, and the frame is outlined 1 pixel wide with square
     * corners; a null frame draws nothing.
     */
    public void drawPitchRect(Canvas canvas, RectF rect) {
        if( rect == null ) return;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);    //设置画笔的锯齿效果
        paint.setStrokeWidth(1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#9932CD"));

        float rectRound = 0;
        canvas.drawRoundRect(rect, rectRound/*X方向圆角半径*/,rectRound/*Y方向圆角半径*/,paint);
    }

    /**
     * The base draws nothing; subclasses call super first and then draw themselves.
     */
    public void drawElement(Canvas canvas, float zoom) {
    }

    //远程数据Full
    public void setData(byte[] data) {
        WBDataInputStream is = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            is = new WBDataInputStream(bais);
            // The boolean returned by parseData is ignored. Any exception, including the one a
            // null array causes in ByteArrayInputStream, is printed and swallowed.
            parseData(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //远程数据Full -- 续传
    public void appendData(byte[] data) {
        WBDataInputStream is = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            is = new WBDataInputStream(bais);
            // This calls the DataInputStream overload, which by default reads nothing and returns
            // true.
            appendData(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //远程数据Full -- 续传
    protected boolean appendData( DataInputStream is ) { return true; }

    //远程数据Full
    protected boolean parseData( DataInputStream is ) { return true; }

    //可以把数据切分成Full和Append
    protected byte[] getData() {
        WBDataOutputStream os = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            os = new WBDataOutputStream(baos);

            // The boolean returned by fillData is ignored; the result contains only what the hook
            // writes.
            fillData(os);

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //发往服务器的数据
    protected boolean fillData( DataOutputStream os ) {

        return true;
    }


    /**
     * 创建各类型的图形
     * @param shapeType 图形类型值
     * @return 对应的图形对象, 未知类型返回 null
     */
    public final static WBShapeData createShape(int shapeType) {
        // Line and arrow share WBLineShape, and rectangle and ellipse share WBRectShape. The new
        // object keeps the default type SHAPE_PEN, so the caller must set type afterwards, or a
        // rectangle-or-ellipse shape draws as a rectangle.
        Class classType = null;

        try {
            if( shapeType == WB_SHAPE_TYPE.SHAPE_PEN.value() ) {//手写
                classType = WBHandPenShape.class;
            } else if( shapeType == WB_SHAPE_TYPE.SHAPE_LINE.value()
                || shapeType == WB_SHAPE_TYPE.SHAPE_ARROW.value() ) {//直线或箭头
                    classType = WBLineShape.class;
            } else if( shapeType == WB_SHAPE_TYPE.SHAPE_RECT.value()
                || shapeType == WB_SHAPE_TYPE.SHAPE_ELLIPSE.value() ) {//矩形或椭圆
                    classType = WBRectShape.class;
            } else if( shapeType == WB_SHAPE_TYPE.SHAPE_IMAGE.value() ) {//图片
                    classType = WBImageShape.class;
            } else if( shapeType == WB_SHAPE_TYPE.SHAPE_TEXT.value() ) {//文本
                classType = WBTextShape.class;
            }

            if( classType != null ) {
                // An unknown type leaves classType null, and reflection failures are printed; both
                // cases return null.
                Object object = classType.newInstance();
                if (object instanceof WBShapeData) {
                    return (WBShapeData) object;
                }
            }

        } catch ( Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The shape reaches its page through the interface given to setDrawInterface; with none bound
     * this does nothing.
     */
    protected void update() {
        if (mWBDrawInterface != null) {
            mWBDrawInterface.update();
        }
    }

    public abstract WBShapeData copy();

    /**
     * Equality depends only on sId: an argument with a null sId never matches, and a String
     * argument returns false here although WBShapePos.equals would match it.
     */
    @Override
    public boolean equals(Object o) {
        if( o == null ) {
            return false;
        }
        if( o instanceof WBShapeData ) {
            WBShapeData item = (WBShapeData)o;
            if( item.sId == null ) {
                return  false;
            }
            return item.sId.equals(this.sId);
        }
        return false;
    }
}
