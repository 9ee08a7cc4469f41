package com.velrotor.asvsnap.common;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 素材公共方法
 */
public class SnapCommon {

    /**
     * 把assets里的素材（滤镜等）全部复制到缓存目录的AliyunDemo下，ASVSnapAppProxy从那里读取滤镜路径
     */
    public static void copyAll(Context context) {
        File target = new File(StorageUtils.getCacheDirectory(context), "AliyunDemo");
        copy(context.getAssets(), "", target);
    }

    private static void copy(AssetManager assets, String path, File target) {
        try {
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                for (String child : children) {
                    copy(assets, path.isEmpty() ? child : path + "/" + child, new File(target, child));
                }
                return;
            }
            target.getParentFile().mkdirs();
            try (InputStream in = assets.open(path)) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
