/*
 * circles holds the start time of each ring. While running, the create runnable adds one start
 * time and reposts itself, and onDraw turns each start time into a radius and alpha. onDraw drops
 * rings that have finished and keeps asking for frames while any remain, so stopping with
 * stopImmediately clears everything at once.
 */
package com.zalrorex.meetinglibrary.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

/**
 * Ripple around the caller's picture: a new circle starts every half second and grows from the
 * centre to the edge over [duration] ms, fading as it grows.
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var duration: Long = 2000
    var interpolator: Interpolator = LinearInterpolator()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circles = ArrayList<Long>()
    private var running = false
    /**
     * Checks running first, so a run already posted when stopping still exits without adding a
     * ring.
     */
    private val create: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            circles.add(SystemClock.uptimeMillis())
            invalidate()
            postDelayed(this, 500)
        }
    }

    fun setStyle(style: Paint.Style) {
        paint.style = style
    }

    fun setColor(color: Int) {
        paint.color = color
    }

    fun start() {
        // The guard stops a second start from launching a second posting loop that would double
        // the ring rate.
        if (running) return
        running = true
        create.run()
    }

    fun stopImmediately() {
        running = false
        removeCallbacks(create)
        circles.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val now = SystemClock.uptimeMillis()
        val maxRadius = Math.min(width, height) / 2f
        val iterator = circles.iterator()
        while (iterator.hasNext()) {
            // With duration 2000, a ring started 500 ms ago gives fraction 0.25. With the linear
            // interpolator, its alpha is (0.75 × 255) → 191 and its radius is a quarter of
            // maxRadius.
            val fraction = (now - iterator.next()).toFloat() / duration
            if (fraction >= 1f) {
                iterator.remove()
                continue
            }
            val grown = interpolator.getInterpolation(fraction)
            paint.alpha = ((1f - grown) * 255).toInt()
            canvas.drawCircle(width / 2f, height / 2f, grown * maxRadius, paint)
        }
        // A redraw about every 16 ms (roughly 60 frames per second) continues only while rings
        // exist.
        if (circles.isNotEmpty()) postInvalidateDelayed(16)
    }
}
