/*
 * Holds the state of one whiteboard page: the background image type, a network-disk file id with
 * its local path and progress, and the page's shapes. The page sits between its shapes and a bound
 * draw interface. bindDrawInterface points each shape's redraw callback at the page, and the page
 * passes every update call on to whichever interface is bound at that moment. getFile is polled to
 * fetch the background file: it starts one download through the meeting singleton and reports "in
 * progress" until the file appears on disk.
 */
package com.qualerex.cloudroomvideosdk;

import android.text.TextUtils;

import com.qualerex.cloudroomvideosdk.model.WB_BKIMG_TYPE;

import java.io.File;
import java.util.ArrayList;

/**
 * 白板页Page数据
 */
final class WBPageData implements WBDrawInterface {
    // Page相关
    public int pageId = 0;
    public WB_BKIMG_TYPE imgType = WB_BKIMG_TYPE.WB_BKIMG_NULL;

    public String fileId = "";
    public String imgFilePath = "";
    /**
     * getFile sets this to 100 once the file exists at the requested path.
     */
    public int imgPercent = 0;// 0-100
    private boolean bFileDownloading = false;//下载中

    public ArrayList<WBShapeData> shapes = new ArrayList<WBShapeData>();
    private WBDrawInterface mWBDrawInterface = null;

    /**
     * 绑定绘制接口
     * @param wbDrawInterface
     */
    public void bindDrawInterface(WBDrawInterface wbDrawInterface) {
        if (wbDrawInterface == null) {
            return;
        }
        mWBDrawInterface = wbDrawInterface;
        // Only shapes already in the list are wired here; shapes added later keep whatever
        // interface they had until bind runs again.
        for (WBShapeData item : shapes) {
            if (item == null) continue;
            item.setDrawInterface(this);
        }
    }

    public void unbindDrawInterface(WBDrawInterface wbDrawInterface) {
        // The binding is cleared only when the same instance is passed, so an unbind carrying a
        // different interface leaves the current one bound.
        if (mWBDrawInterface == wbDrawInterface) {
            mWBDrawInterface = null;
        }
    }

    /**
     * 获取NetDisk文件
     * @param path 文件存储路径
     * @return -1:失败; 0:处理中; 1:成功
     */
    public int getFile(String path) {
        // While a download is in flight, repeated calls return 0 without touching the path or
        // starting a second download, until the file is at the path it was asked for.
        if (bFileDownloading) {
            // This checks the path stored when the download started, not the path passed in now.
            if (!new File(imgFilePath).exists()) return 0;
            bFileDownloading = false;
        }

        // TextUtils.isEmpty treats null as empty, so a missing file id also returns -1.
        if (TextUtils.isEmpty(fileId)) return -1;

        // Each call that gets past the pending check overwrites the stored path, even when it
        // returns 1.
        imgFilePath = path;
        File file = new File(imgFilePath);
        if (file.exists()) {
            imgPercent = 100;
            return 1;
        }
        //去下载文件
        CRLog.i("PageData getFile fileID:%s imgFilePath:%s fileLevel:%d", fileId, imgFilePath
                , 1);
        QualerexVideoMeeting.getInstance().downloadNetDiskFile(fileId, imgFilePath);
        bFileDownloading = true;
        return 0;
    }

    @Override
    public void update() {
        if (mWBDrawInterface != null) {
            mWBDrawInterface.update();
        } else {
            // With nothing bound, a redraw request is only logged and then dropped.
            CRLog.i("PageData update mDrawInterface is null");
        }
    }

    @Override
    public void update(int left, int top, int right, int bottom) {
        if (mWBDrawInterface != null) {
            mWBDrawInterface.update(left, top, right, bottom);
        }
    }
}
