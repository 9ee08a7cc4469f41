package com.david.hwmlkitlibrary.views.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View laid over the own video on which the face detection draws its results.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
