/* Stand-in of the Aliyun VOD upload SDK (not served): uploads each queued file, on the main looper, by copying it into a
 * local store (files/vod-store) under a new id, reporting start, progress per 64 KB, then success or failure. */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.UUID;
import java.util.function.LongConsumer;

public class VODUploadClientImpl implements VODUploadClient {
    private final Context context;
    private final ArrayDeque<UploadFileInfo> queue = new ArrayDeque<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        queue.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (UploadFileInfo info; (info = queue.poll()) != null; ) {
                upload(info);
            }
        });
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        // the local store takes any auth
    }

    private void upload(UploadFileInfo info) {
        info.status = "UPLOADING";
        callback.onUploadStarted(info);
        File file = new File(info.getFilePath());
        String name = UUID.randomUUID().toString().replace("-", "") + file.getName().replaceAll("^[^.]*", "");
        try {
            store(context, file, name, done -> callback.onUploadProgress(info, done, file.length()));
        } catch (IOException e) {
            info.status = "FAIL";
            callback.onUploadFailed(info, file.exists() ? "UploadError" : "FileNotExist", e.toString());
            return;
        }
        info.status = "SUCCESS";
        info.object = name;
        callback.onUploadSucceed(info);
    }

    /** Copies a file into the store as name, telling progress the bytes done after each 64 KB. */
    static File store(Context context, File file, String name, LongConsumer progress) throws IOException {
        File out = new File(context.getFilesDir(), "vod-store/" + name);
        out.getParentFile().mkdirs();
        try (InputStream in = Files.newInputStream(file.toPath()); OutputStream os = Files.newOutputStream(out.toPath())) {
            byte[] buffer = new byte[65536];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
                progress.accept(done += n);
            }
        }
        return out;
    }
}
