/*
 * Represents an image placed on a whiteboard. parseData reads a rectangle and a resource ID from a
 * binary stream. getFile maps that ID to a local path and starts a net-disk download if the file
 * is missing. drawElement decodes and draws the file only once imgPercent reaches 100. The
 * bFileDownloading flag links successive getFile calls, so a pending download reports 0 until its
 * file appears. The image has no JSON attributes, checkFingerOn never reports a hit, and
 * onTouchMove only returns dotCount().
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

//导入的图片shape
final class WBImageShape extends WBShapeData {
    /**
     * Offset from left/top, in unscaled units. It stays null until parseData succeeds, and
     * drawElement skips drawing while it is null.
     */
    private Rect rect = null;
    public String imgResourceID = "";           //文件ID
    public String imgFilePath = "";
    /**
     * Only getFile sets this, to 100 and only when the file exists on disk; drawElement draws
     * nothing below 100.
     */
    public int imgPercent = 0;                  //下载百分比
    /**
     * True from the download request until a later getFile call finds imgFilePath on disk.
     */
    private boolean bFileDownloading = false;
    public String fileId = "";

    public WBImageShape() {}

    public WBImageShape(int x, int y, int reserved) {
        onTouchMove(x, y);
    }

    /**
     * Returns 1 when the file exists, -1 without a resource ID, and 0 while a download is pending.
     * Example: a first call with a missing file starts the download and returns 0. Later calls
     * return 0 until the file appears, then clear the flag and return 1.
     */
    public int getFile(String path) {
        if(bFileDownloading) {
            if(!new File(imgFilePath).exists())
                return 0;
            bFileDownloading = false;
        }
        if (TextUtils.isEmpty(imgResourceID)) {
            return -1;
        }
        // The path is stored before the existence check, so the pending branch above polls the
        // same path the download writes to.
        imgFilePath = path;
        if(new File(path).exists()) {
            imgPercent = 100;
            return 1;
        }

        CRLog.i("WBImageElement getFile fileID:%s imgFilePath:%s fileLevel:%d", imgResourceID, imgFilePath, 1);
        QualerexVideoMeeting.getInstance().downloadNetDiskFile(imgResourceID, imgFilePath);

        bFileDownloading = true;
        return 0;
    }

    /**
     * Reads the rectangle, then the ID string, then a byte block that is discarded. A failure in
     * that trailing read is only logged, so the shape still parses; any other failure, including a
     * failed cast, returns false.
     */
    @Override
    protected boolean parseData(DataInputStream inStream) {
        try {
            WBDataInputStream in = (WBDataInputStream) inStream;
            rect = in.readRect();
            imgResourceID = in.readString();    //文件ID
            try {
                in.readBytes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected boolean fillData(DataOutputStream outStream) {
        try {
            WBDataOutputStream out = (WBDataOutputStream) outStream;
            out.writeRect(rect);
            byte[] id = imgResourceID.getBytes("UTF-8");
            out.writeInt(id.length);
            out.write(id);
            // The zero int stands where parseData expects its trailing byte block.
            out.writeInt(0);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected boolean analysisAttr(JSONObject jsonObject) {
        return true;
    }

    @Override
    protected boolean fillAttr(JSONObject jsonObject) throws JSONException {
        return true;
    }

    @Override
    public boolean checkFingerOn(int x, int y, int tolerance) {
        return false;
    }

    @Override
    public void drawElement(Canvas canvas, float showScale) {
        if (rect == null) {
            return;
        }

        float penWidthX = penWidth * showScale;
        mPaint.setColor(penColor);
        mPaint.setStrokeWidth(penWidthX);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);

        // The shape origin plus the rect offset, both scaled. Example: left 10, rect.left 5 and
        // scale 2 give x 30.
        float x = this.left * showScale + rect.left * showScale;
        float y = this.top * showScale + rect.top * showScale;
        float right = this.left * showScale + rect.right * showScale;
        float bottom = this.top * showScale + rect.bottom * showScale;

        if (imgPercent >= 100) {
            // The file is decoded again on every draw and recycled right after.
            Bitmap bitmap = readBitmap(imgFilePath);
            if (bitmap != null) {
                Rect rectSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF rectDst = new RectF(x, y, right, bottom);
                canvas.drawBitmap(bitmap, rectSrc, rectDst, mPaint);
                bitmap.recycle();
            }
        }
    }

    @Override
    public int onTouchMove(int x, int y) {
        return dotCount();
    }

    /**
     * Loads the whole file in 1 KB chunks before decoding. Returns null for an empty path, a
     * missing file, a read error, or data that BitmapFactory cannot decode.
     */
    private Bitmap readBitmap(String filePath) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(file);
                    baos = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    int len = -1;
                    while ((len = fis.read(b)) != -1) {
                        baos.write(b, 0, len);
                    }
                    byte[] data = baos.toByteArray();
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fis.close();
                        baos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        return bitmap;
    }

    @Override
    protected RectF createRect(float showScale) {
        // Unlike drawElement, showScale is not applied here; the result is in unscaled shape
        // units.
        return new RectF(this.left + rect.left, this.top + rect.top, this.left + rect.right, this.top + rect.bottom);
    }

    @Override
    public WBShapeData copy() {
        WBImageShape data = new WBImageShape();
        copyData(data);
        // The rect reference is shared. imgFilePath and imgPercent are not carried over, so the
        // copy draws nothing until getFile succeeds on it.
        data.rect = rect;
        data.imgResourceID = imgResourceID;
        return data;
    }
}
