/*
 * Draws a FaceUIViewComponent's DetectorView into a 100×100 bitmap after setFace and samples
 * single pixels, so the box must be stroked in the chosen colour and left unfilled inside and out.
 */
package com.zalrorex.meetinglibrary.component;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zalrorex.meetinglibrary.DetectorView;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceUIViewComponentTest {
    /** setFace(top, left, right, bottom) outlines that box in faceColor, nothing inside it. */
    @Test
    public void setFaceDrawsTheBoxInFaceColor() {
        FaceUIViewComponent component = new FaceUIViewComponent(new UniSDKInstance(RuntimeEnvironment.getApplication()), null, null);
        DetectorView view = component.createView();
        component.setFaceColor("#FF0000");
        // Arguments in order top, left, right, bottom: the box spans x 20 to 80 and y 10 to 70.
        component.setFace(10, 20, 80, 70);
        // Exact 100×100 measure and layout map view coordinates one to one onto the bitmap pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // (20, 40) lies on the left edge and (50, 10) on the top edge, so both are red. (50, 40)
        // is inside the box and (10, 40) is left of it, so both stay transparent.
        assertEquals(Color.RED, bitmap.getPixel(20, 40));
        assertEquals(Color.RED, bitmap.getPixel(50, 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 40));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 40));
    }
}
