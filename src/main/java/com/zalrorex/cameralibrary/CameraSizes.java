/*
 * Picks a target preview size from the display's real pixel size, capped at 1920x1080. SmartSize
 * holds a width and height, plus its longer and shorter side for the comparison.
 */
package com.zalrorex.cameralibrary;

import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;
import android.view.Display;
import android.view.SurfaceHolder;

public class CameraSizes {


    SmartSize SIZE_1080P = new SmartSize(1920, 1080);


    /**
     * 获取屏幕真实尺寸
     */
    public SmartSize getDisplaySmartSize(Display display) {
        Point outPoint = new Point();
        display.getRealSize(outPoint);
        return new SmartSize(outPoint.x, outPoint.y);
    }

    /**
     * PreviewSize outputSize
     * <p>
     * 对输出尺寸做如下处理：
     * 1.如果屏幕长边或短边&gt;=1080p则强制指定返回1080p尺寸
     * 2.如果屏幕尺寸小于1080p，则使用屏幕尺寸做返回尺寸
     */
    public SmartSize getPreviewOutputSize(Display display, CameraCharacteristics characteristics, Class<SurfaceHolder> targetClass) {
        SmartSize screenSize = getDisplaySmartSize(display);

        //如果屏幕尺寸不小于1080p，直接指定为1080p大小
        if (screenSize.longSide >= SIZE_1080P.longSide || screenSize.shortSide >= SIZE_1080P.shortSide) {
            screenSize = SIZE_1080P;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            //获取摄像头支持SurfaceHolder的输出尺寸
            Size[] allSizes = configMap.getOutputSizes(targetClass);
        }

        return screenSize;
    }

    public static class SmartSize {
        long longSide;//获取长边
        short shortSide;//获取短边
        int width;
        int height;

        public SmartSize(int width, int height) {
            this.width = width;
            this.height = height;
            // Below API 21 longSide and shortSide stay 0 for every SmartSize. The comparison in
            // getPreviewOutputSize is then 0 >= 0, so it always returns 1080p.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Size size = new Size(width, height);
                this.longSide = Math.max(size.getWidth(), size.getHeight());
                this.shortSide = (short) Math.min(size.getWidth(), size.getHeight());
            }
        }
    }

}
