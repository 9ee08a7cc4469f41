package com.zalrorex.meetinglibrary.ext

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Shows a hidden view and hides (GONE) a shown one. */
fun View.reverseVisibility() {
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}
