/*
 * Records a shape's identity and placement: an id string plus its current and previous offsets.
 * equals matches either a bare id string or another position with the same non-empty id, so a
 * String compares equal to a position whose sId it holds.
 */
package com.qualerex.cloudroomvideosdk;

import android.text.TextUtils;

/***
 图形位置数据
 */
class WBShapePos {
    public String sId = null;//前缀有 p(图片),l(直线),r(矩形),t(椭圆),c(文本)
    public int left = 0;//canvas坐标x
    public int top = 0;//canvas坐标y
    public int lastLeft = 0;//移动,记录上次位置
    public int lastTop = 0;

    public WBShapePos() {
    }

    @Override
    public boolean equals(Object o) {
        if( o == null ) {
            return false;
        }
        if( o instanceof String ) {
            String psId = (String)o;
            return psId.equals(sId);
        }
        else if( o instanceof WBShapePos ) {//WBShapeData, WBShapePos
            WBShapePos item = (WBShapePos) o;
            // A null or empty id on the argument never matches, even when this object's sId is
            // also empty.
            if( TextUtils.isEmpty(item.sId)) {
                return  false;
            }
            return item.sId.equals(this.sId);
        }
        return false;
    }
}
