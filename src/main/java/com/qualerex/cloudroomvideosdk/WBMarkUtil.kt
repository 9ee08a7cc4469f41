/*
 * Geometry and export helpers for whiteboard marks: the distance between points, arrowhead strokes
 * drawn on a canvas, the distance from a point to a segment, and saving a bitmap as a JPEG in
 * external storage. pointToLine builds on lineSpace, and drawArrows builds on rotateVec.
 */
package com.qualerex.cloudroomvideosdk

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Toast

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object WBMarkUtil {
    /**
     * 计算点(x1,y1)到点(x2,y2)的距离
     */
    fun lineSpace(x1: Int, y1: Int, x2: Int, y2: Int): Double {
        return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2).toDouble() * (y1 - y2))
    }

    /**
     * 画箭头
     * @param arrowSize 箭头大小
     */
    fun drawArrows(
        paint: Paint,
        canvas: Canvas, arrowSize: Float,
        x1: Float, y1: Float, x2: Float, y2: Float
    ) {
        // The segment's direction is rotated by plus and minus atan(7/16) and scaled to arrowSize.
        // Subtracting each result from the tip (x2, y2) gives the two barb ends, and each is drawn
        // as a line to the tip.
        val arrXY_1 = rotateVec(x2 - x1, y2 - y1, atan(7.0 / 16), arrowSize.toDouble())
        val arrXY_2 = rotateVec(x2 - x1, y2 - y1, -atan(7.0 / 16), arrowSize.toDouble())
        val x_3 = (x2 - arrXY_1[0]).toInt()
        val y_3 = (y2 - arrXY_1[1]).toInt()
        val x_4 = (x2 - arrXY_2[0]).toInt()
        val y_4 = (y2 - arrXY_2[1]).toInt()
        val triangle = Path()
        triangle.moveTo(x2, y2)
        triangle.lineTo(x_3.toFloat(), y_3.toFloat())
        triangle.lineTo(x_4.toFloat(), y_4.toFloat())
        triangle.close()
        //画线
        canvas.drawLine(x_3.toFloat(), y_3.toFloat(), x2, y2, paint)
        canvas.drawLine(x_4.toFloat(), y_4.toFloat(), x2, y2, paint)
    }

    /**
     * 根据方向旋转一个向量
     */
    private fun rotateVec(px: Float, py: Float, ang: Double, arrowSize: Double): DoubleArray {
        val vec = DoubleArray(2)
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、箭头长度。
        // 旋转向量长度变为arrowSize的长度,函数返回旋转后的坐标变换。
        val vx = px * cos(ang) - py * sin(ang)
        val vy = px * sin(ang) + py * cos(ang)
        // Dividing by the length keeps only the rotated direction, which is then scaled to
        // arrowSize.
        val d = sqrt(vx * vx + vy * vy)
        vec[0] = vx / d * arrowSize
        vec[1] = vy / d * arrowSize
        return vec
    }

    /**
     * 计算点(x0,y0)到线段的距离,（x1,y1)和（x2,y2),三角形面积公式为1/2h*a=1/2|（x1-x0）（y2-y0)-(x2-x0)(y1-y0)|,此距离为点到直线距离
     * 如果点到线段垂足在线段以外，点到线段距离即为点到较近端点的距离
     */
    fun pointToLine(
        x1: Int, y1: Int, x2: Int,
        y2: Int, x0: Int, y0: Int
    ): Double {
        val space = 0.0
        val a: Double
        val b: Double
        val c: Double
        a = lineSpace(x1, y1, x2, y2) // 线段的长度
        b = lineSpace(x1, y1, x0, y0) //（x1,y1）到点的距离
        c = lineSpace(x2, y2, x0, y0) //（x2,y2）到点的距离
        // A point on the segment makes b + c equal a, so its distance is 0.
        if (c + b == a) { // 点在线段上
            return space
        }
        // When both ends coincide, the segment is treated as a point and the distance to that end
        // is returned.
        if (a <= 0.000001) { // 不构成直线
            return b
        }
        // If the angle at either end is 90 degrees or more, the foot of the perpendicular lies
        // outside the segment, so the nearer end's distance is used. For example, segment
        // (0,0)-(4,0) and point (6,0) give a=4, b=6, c=2; since 36 >= 16+4, the result is c = 2.
        return if (c * c >= a * a + b * b) {
            // 组成直角三角形或钝角三角形，垂足在延长线上
            b
        } else if (b * b >= a * a + c * c) { // 组成直角三角形或钝角三角形，垂足在另一侧延长线上
            c
        } else {
            // 1/2a*h=s,则h=2s/a，此时海伦定理求三角形面积
            val p = (a + b + c) / 2 // 半周长
            // Rounding can make the product slightly negative for near-collinear points, so it is
            // taken as at least 0.
            val s = sqrt(maxOf(0.0, p * (p - a) * (p - b) * (p - c))) // 海伦公式求面积
            // For example, segment (0,0)-(4,0) and point (2,3) give a=4, b=c≈3.606 and p≈5.606, so
            // the area is 6 and the height is 2*6/4 = 3.
            2 * s / a // 返回点到线的距离（利用三角形面积公式求高）
        }
    }

    @Throws(IOException::class)
    fun saveWBImg(view: View, context: Context, bp: Bitmap) {
        var isSaveSuccess = true
        var out: FileOutputStream? = null
        try {
            val newbp = Bitmap.createBitmap(bp)
            val sdCardDir = Environment.getExternalStorageDirectory()
            val pathString = sdCardDir.path
            // The file name is the current time in milliseconds, so two saves in the same
            // millisecond write to the same file.
            val path = pathString + "/" + System.currentTimeMillis().toString() + ".JPEG"
            val file = File(path)
            out = FileOutputStream(file)
            newbp.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.close()
            //通知相册更新相册显示图片
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val uri = Uri.fromFile(file)
            intent.data = uri
            context.sendBroadcast(intent)
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            isSaveSuccess = false
        }
        // Any exception above ends here: a failure toast is shown, and the stream is closed if it
        // was opened.
        if (!isSaveSuccess) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            if (null != out) {
                out.close()
            }
        }
    }
}
