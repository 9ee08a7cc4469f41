/*
 * Lists the four kinds of whiteboard shape change: add, delete, move and modify.
 */
package com.qualerex.cloudroomvideosdk

enum class WB_SHAPE_ACTION {
    /**
     * 增加图形
     */
    ADD,

    /**
     * 删除图形
     */
    DEL,

    /**
     * 移动图形
     */
    MOVE,
    /**
     * 更新图形属性
     */
    MODIFY
}
