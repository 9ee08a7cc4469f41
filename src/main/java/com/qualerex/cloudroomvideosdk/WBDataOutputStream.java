/*
 * Writes colors and rectangles in the layouts that WBDataInputStream reads back.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataOutputStream;
import java.io.OutputStream;

final class WBDataOutputStream extends DataOutputStream{
    public WBDataOutputStream(OutputStream out){
        super(out);
    }

    public void writeColor(int color) throws Exception{
        // Each channel is written twice, after a leading 0 and before a trailing short 0, for 11
        // bytes in all.
        writeByte(0);
        writeByte(Color.alpha(color));
        writeByte(Color.alpha(color));
        writeByte(Color.red(color));
        writeByte(Color.red(color));
        writeByte(Color.green(color));
        writeByte(Color.green(color));
        writeByte(Color.blue(color));
        writeByte(Color.blue(color));
        writeShort(0);
    }

    void writeRect(Rect rect) throws Exception{
        writeShort(rect.left);
        writeShort(rect.top);
        // Width and height are stored, not right and bottom; writeShort keeps only 16 bits of each
        // value.
        writeShort(rect.right - rect.left);
        writeShort(rect.bottom - rect.top);
    }
}
