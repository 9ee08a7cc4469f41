/*
 * Round-trips whiteboard data through WBDataOutputStream and WBDataInputStream, and checks shape
 * hit tests. One case is a line rebuilt from another line's attributes; the other is a text shape
 * whose hit area is checked after drawing at zoom 1 and zoom 2.
 */
package com.qualerex.cloudroomvideosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WBShapeStreamTest {

    @Test
    public void colorRectAndStringRoundTrip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        WBDataOutputStream out = new WBDataOutputStream(bytes);
        // Alpha 0x80 and three distinct channel bytes, so a swapped or dropped channel on the
        // round trip would change the value.
        int color = Color.argb(0x80, 0x12, 0xF0, 0x07);
        out.writeColor(color);
        out.writeRect(new Rect(5, 6, 105, 56));
        // The string is written as a byte length followed by UTF-8 bytes, which readString reads
        // back. Non-ASCII text checks that the length counts bytes, not characters.
        byte[] text = "白板".getBytes("UTF-8");
        out.writeInt(text.length);
        out.write(text);
        out.close();

        WBDataInputStream in = new WBDataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(color, in.readColor());
        assertEquals(new Rect(5, 6, 105, 56), in.readRect());
        assertEquals("白板", in.readString());
        // Nothing left over shows that each read consumed exactly what its write produced.
        assertEquals(0, in.available());
    }

    @Test
    public void lineShapeAttrRoundTripKeepsHitTest() {
        WBLineShape line = new WBLineShape(10, 10);
        line.onTouchMove(110, 10);
        line.fillAttr();

        WBLineShape copy = new WBLineShape();
        copy.setAttr(line.getAttr());
        assertEquals(line.getAttr(), copy.getAttr());
        // The line runs along y 10 from x 10 to 110. A point 3 away falls within tolerance 5; a
        // point 20 away does not.
        assertTrue(copy.checkFingerOn(60, 13, 5));
        assertFalse(copy.checkFingerOn(60, 30, 5));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textShapeHitAreaAtZoomTwo() {
        WBTextShape text = new WBTextShape();
        text.moveTo(100, 100);
        text.fontSize = 20;
        text.txt = "hello";
        text.drawElement(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)), 1);
        // Walks right from x 100 one pixel at a time while the zoom-1 hit area still covers y 105,
        // which finds its right edge.
        int right = 100;
        while (text.checkFingerOn(right + 1, 105, 0)) right++;
        text.drawElement(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)), 2);
        assertTrue(right > 110);
        // After drawing at zoom 2, points just inside that edge still hit and a point 5 past it
        // misses, so the hit area does not grow with the zoom.
        assertTrue(text.checkFingerOn(right - 2, 105, 0));
        assertFalse(text.checkFingerOn(right + 5, 105, 0));
    }
}
