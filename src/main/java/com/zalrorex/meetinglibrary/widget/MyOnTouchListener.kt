/*
 * Lets a view be dragged with a finger while keeping it inside the screen. A down event records
 * the raw screen touch point. Each move shifts the view's bounds by the offset from the last
 * recorded point, clamps the bounds to the DisplayMetrics width and height, and then records the
 * new point. The listener returns true for every event, so it consumes the whole gesture.
 */
package com.zalrorex.meetinglibrary.widget

import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View

class MyOnTouchListener(val dm: DisplayMetrics) : View.OnTouchListener {
    private var lastX: Int = 0

    private var lastY: Int = 0
    private var left: Int = 0
    private var top: Int = 0
    private var right: Int = 0
    private var bottom: Int = 0
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //获取当前的X,Y坐标位置
                lastX = event.getRawX().toInt()
                lastY = event.getRawY().toInt()
            }
            // Each move shifts the view by the finger's raw (screen) offset since the previous
            // event.
            MotionEvent.ACTION_MOVE -> {
                val screenWidth: Int = dm.widthPixels// 屏幕宽度
                val screenHeight: Int = dm.heightPixels// 屏幕高度
                //移动的X坐标偏移量
                val dx = event.getRawX().toInt() - lastX
                //移动的y坐标偏移量
                val dy = event.getRawY().toInt() - lastY
                //当前组件的起始位置加上偏移量
                left = v.left + dx
                top = v.top + dy
                right = v.right + dx
                bottom = v.bottom + dy
                //如果移动的组件到了屏幕最左边处理完后让最右边也等于起始位置加组件宽
                if (left < 0) {
                    left = 0
                    right = left + v.width
                }
                //如果移动到最右边处理完后让左边等于右边减去组件的宽度
                if (right > screenWidth - 0) {
                    right = screenWidth - 0
                    left = right - v.width
                }
                //如果移动的组件到了该屏幕的最上高度处理完后让最低高度等于最上高度+控件的高度
                if (top < 0) {
                    top = 0
                    bottom = top + v.height
                }
                //如果移动的组件到了改屏幕的最低高度处理完后让最上高度等于最低高度-控件的高度
                if (bottom > screenHeight - 0) {
                    bottom = screenHeight - 0
                    top = bottom - v.height
                }
                v.layout(left, top, right, bottom) //再设置 控件显示的位置
                // The touch point is stored after any clamping, so it tracks the finger rather
                // than the view. While the view is pinned at an edge, the finger can drift away
                // from it.
                lastX = event.getRawX().toInt()
                lastY = event.getRawY().toInt()

            }

        }
        // Returning true for ACTION_DOWN is what makes the view keep receiving the MOVE events
        // that follow.
        return true
    }
}
