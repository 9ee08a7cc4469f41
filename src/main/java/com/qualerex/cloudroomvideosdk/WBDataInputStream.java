/*
 * Reads whiteboard binary fields on top of DataInputStream's big-endian reads: colors,
 * length-prefixed byte arrays, UTF-8 strings, encoded bitmaps, little-endian ints and rectangles.
 * WBDataOutputStream writes the color and rectangle layouts read here.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataInputStream;
import java.io.InputStream;

final class WBDataInputStream extends DataInputStream {
    public WBDataInputStream(InputStream in){
        super(in);
    }

    public int readColor() throws Exception{
        int r = 0, g= 0, b = 0, a = 0;
        // A color takes 11 bytes, nine single bytes and then a short. Only the 2nd, 4th, 6th and
        // 8th bytes are kept, as alpha, red, green and blue, and each is masked with 0xFF because
        // readByte is signed.
        readByte();
        a = readByte();a &= 0xFF;
        readByte();
        r = readByte();r &= 0xFF;
        readByte();
        g = readByte();g &= 0xFF;
        readByte();
        b = readByte();b &= 0xFF;
        readByte();
        readShort();

        return Color.argb(a, r, g, b);
    }

    String readString() throws Exception{
        byte[] dat = readBytes();
        if(dat == null){
            return "";
        }
        return new String(dat, "UTF-8");
    }

    byte[] readBytes() throws Exception{
        return readBytes(false);
    }

    byte[] readBytes(boolean le) throws Exception{
        // The length prefix is big-endian unless le is set; a zero or negative length returns null
        // without reading more.
        int len = le ? readLittleEndianInt() : readInt();
        if(len <= 0){
            return null;
        }
        byte[] dat = new byte[len];
        read(dat);
        return dat;
    }

    Bitmap readBitmap(boolean le) throws Exception{
        byte[] dat = readBytes(le);
        try {
            // Arrays of 20000000 bytes or more are not decoded. A null array from an empty length
            // fails inside the try, is logged, and also gives null.
            if(dat.length >= 20000000){
                return null;
            }
            return BitmapFactory.decodeByteArray(dat, 0, dat.length);
        } catch (Exception ex) {
            CRLog.i("readBitmap ex:" + ex);
        }
        return null;
    }

    int readLittleEndianInt() throws Exception{
        int b1 = this.readByte();
        int b2 = this.readByte();
        int b3 = this.readByte();
        int b4 = this.readByte();

        // Lowest byte comes first: 0x01 0x02 0x00 0x00 give 0x0201 = 513.
        return (b1 & 0xFF) | ((b2 & 0xFF) << 8) | ((b3 & 0xFF) << 16) | ((b4 & 0xFF) << 24);
    }

    Rect readRect() throws Exception{
        // Stored as left, top, width and height shorts, so 10, 20, 30, 40 becomes Rect(10, 20, 40,
        // 60).
        int l = readShort(), t = readShort(), w = readShort(), h = readShort();
        return new Rect(l, t, l + w, t + h);
    }
}
