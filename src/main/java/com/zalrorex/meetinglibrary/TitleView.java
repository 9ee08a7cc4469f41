package com.zalrorex.meetinglibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Title bar of the call screens; holds the title views of the layout.
 */
public class TitleView extends FrameLayout {
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
