/*
 * Wraps a DetectorView as a uni-app native component so script code can draw one face box on it.
 * The "faceColor" property stores a parsed color, and each setFace call replaces the shared
 * rectangle list with one Rect and hands it, with the current color, to the view. A color change
 * only shows on the next setFace call.
 */
package com.zalrorex.meetinglibrary.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.zalrorex.meetinglibrary.DetectorView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

import java.util.ArrayList;
import java.util.List;

public class FaceUIViewComponent extends UniComponent<DetectorView> {
    private static final String TAG = "VideoUIViewComponent";
    /**
     * Reused across calls and cleared before each add, so it holds at most one rectangle.
     */
    private final List<Rect> rects = new ArrayList<>();
    /**
     * Used until the faceColor property is set.
     */
    private int faceColor = Color.GREEN;

    public FaceUIViewComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected DetectorView initComponentHostView(Context context) {
        return new DetectorView(context);
    }

    @UniComponentProp(name = "faceColor")
    public void setFaceColor(String faceColor) {
        // Color.parseColor takes forms like "#00FF00" or names like "red"; a string it cannot
        // parse throws IllegalArgumentException.
        this.faceColor = Color.parseColor(faceColor);
    }

    /**
     * 外部设置人脸
     */
    @UniJSMethod
    public void setFace(int top, int left, int right, int bottom) {
        // Rect takes left, top, right, bottom, while this method takes top first; setFace(10, 20,
        // 120, 90) gives left 20, top 10, right 120, bottom 90.
        Rect rect = new Rect(left, top, right, bottom);
        rects.clear();
        rects.add(rect);
        getHostView().setFaceDetection(rects, faceColor);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }
}
