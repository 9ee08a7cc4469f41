/*
 * Whiteboard shape kinds with explicit codes, where 100 and above are reserved for custom shapes.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板标注图形类型
 *
 */
public enum WB_SHAPE_TYPE {
    SHAPE_NULL(0),          //无
    SHAPE_PEN(1),           //钢笔
    SHAPE_LINE(2),          //直线
    SHAPE_RECT(3),          //矩形
    SHAPE_ELLIPSE(4),       //椭圆
    SHAPE_ARROW(5),         //箭头
    SHAPE_TEXT(6),          //文本框图形
    SHAPE_IMAGE(7),         //图片
    SHAPE_PITCH(8),         //画笔
    SHAPE_ERASER(9),        //橡皮
    SHAPE_MOVE(10),          //图形移动

    SHAPETYPE_SELFSTART(100);       //自定义图形最小类型
    
 
    private int value;
    
    public int value() {
		return value;
	}

    WB_SHAPE_TYPE (int value) {
        this.value = value;
    }

    static public WB_SHAPE_TYPE valueOf(int value) {
        // Unmatched codes below 100, such as 11 or -1, give SHAPE_NULL.
        WB_SHAPE_TYPE type = SHAPE_NULL;

        // Every custom code collapses to SHAPETYPE_SELFSTART, so 105 and 100 give the same
        // constant and the exact custom code is lost.
        if (value >= WB_SHAPE_TYPE.SHAPETYPE_SELFSTART.value)
            return WB_SHAPE_TYPE.SHAPETYPE_SELFSTART;
        for (WB_SHAPE_TYPE x : WB_SHAPE_TYPE.values()) {
            if (value == x.value) {
                type = x;
                break;
            }
        }

        return type;
    }
};
