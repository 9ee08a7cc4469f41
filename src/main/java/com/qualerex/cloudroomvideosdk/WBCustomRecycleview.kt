/*
 * A RecyclerView that passes each touch event to a replaceable listener before normal handling,
 * and refreshes its adapter whenever its size changes.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

open class WBCustomRecycleview : RecyclerView {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The nullable context is forced non-null here, so passing null throws.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    private var mHeightMax = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val heightSpec = if (mHeightMax > 0) MeasureSpec.makeMeasureSpec(mHeightMax, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, heightSpec)
    }

    private var customTouchListener : (MotionEvent)->Unit = {}
    /**
     * The listener sees every non-null event but cannot consume it, because the return value
     * always comes from the default handling.
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e?.apply {
            customTouchListener.invoke(this);
        }
        return super.onTouchEvent(e)
    }

    //自定义触摸监听
    fun addCustomTouchEvent(listener : (MotionEvent)->Unit){
        this.customTouchListener = listener;
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebinding all items after a resize lets rows that size themselves from this view's width
        // be laid out again.
        adapter?.apply {
            notifyDataSetChanged()
        }
    }
}
