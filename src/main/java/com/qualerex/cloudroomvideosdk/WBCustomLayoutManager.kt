/*
 * A vertical, non-reversed linear layout manager whose vertical scrolling can be switched on or
 * off at run time, while horizontal scrolling is always refused.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class WBCustomLayoutManager(context: Context?) : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
    //是否允许上下滚动
    private var isScrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        isScrollEnabled = flag
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }

}
