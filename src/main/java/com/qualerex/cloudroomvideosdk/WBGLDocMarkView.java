/*
 * Renders a whiteboard page into a TextureView through a background render thread. When the
 * surface appears, a GL program and renderer are built on that thread. updateTexture copies the
 * page's shapes on the caller's thread and posts work that paints them onto a white bitmap sized
 * to the view, uploads that bitmap as a texture and draws a frame. After each frame the callback
 * is told on the main thread and hasRendered becomes true. Losing the surface tears down the GL
 * context and frees the bitmap on the render thread, and once crlayout has run, layout is applied
 * only through crlayout.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;

import com.qualerex.tool.ThreadHandler;

import java.util.ArrayList;

final class WBGLDocMarkView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = WBGLDocMarkView.class.getSimpleName();
    protected static final int NULL_VALUE = -1;
    /**
     * Static, so the one-second garbage-collection check in updateTexture is shared by every
     * instance.
     */
    private static long mLastUpdateTime = 0;

    interface MarkViewCallback {
        void onSurfaceTextureAvailable();

        void onSurfaceTextureDestroyed();

        void onSurfaceTextureRender(long time);

        void requestRender();
    }

    /**
     * Set on the main thread after a frame is drawn; reset whenever the surface is created or
     * destroyed.
     */
    private boolean mHasRendered = false;
    private MarkViewCallback mMarkViewCallback = null;
    private WBGLRender mGLRender = null;
    private WBGLProgram mGLProgram = null;
    /**
     * Created on the first surface availability and kept across surface loss; only finalize
     * destroys it.
     */
    private ThreadHandler mRenderHandler = null;
    private SurfaceTexture mSurfaceTexture = null;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posting this to the main handler forwards a render request to the callback.
     */
    private Runnable mRequestRenderRunnable = new Runnable() {
        @Override
        public void run() {
            mMarkViewCallback.requestRender();
        }
    };

    private Bitmap mTmpBitmap = null;
    /**
     * Starts true so the first layouts go through; crlayout leaves it false afterwards.
     */
    private boolean mCanLayout = true;

    public WBGLDocMarkView(Context context, MarkViewCallback cbk) {
        super(context);

        mMarkViewCallback = cbk;

        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    boolean isTextureAvailable() {
        return mSurfaceTexture != null;
    }

    public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
        CRLog.i(TAG + " onSurfaceTextureAvailable:" + this + " surface:" + surface + " size:" + width + "x" + height);

        mSurfaceTexture = surface;
        mHasRendered = false;

        // The handler outlives surface destruction, so a recreated surface reuses the same render
        // thread.
        if (mRenderHandler == null) {
            mRenderHandler = ThreadHandler.createHandler();
        }

        // GL objects are made on the render thread, and the callback is told right away without
        // waiting for that setup.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                mGLProgram = new WBGLProgram();

                mGLRender = new WBGLRender(mGLProgram, mSurfaceTexture);
                mGLRender.setSurfaceSize(width, height);
            }
        });

        mMarkViewCallback.onSurfaceTextureAvailable();
    }

    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        CRLog.i(TAG + " onSurfaceTextureDestroyed surface:" + surface);

        mSurfaceTexture = null;
        mHasRendered = false;

        // Teardown runs on the render thread, where the GL context was made; mGLRender is nulled
        // so any drawFrameSync posted later does nothing.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGLRender != null) {
                    mGLRender.destroyGLESContext();
                }
                mGLRender = null;

                releaseTmpBitmap();
                releaseDocImgModel();
            }
        });

        mMarkViewCallback.onSurfaceTextureDestroyed();

        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        CRLog.i(TAG + " onSurfaceTextureSizeChanged width:" + width + " height:" + height);

        if (mRenderHandler == null) {
            return;
        }

        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                // Relies on mGLRender having been created by the setup posted on availability.
                mGLRender.setSurfaceSize(width, height);
            }
        });
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void finalize() throws Throwable {
        // The render thread is stopped only when this view is garbage collected.
        if (mRenderHandler != null) {
            mRenderHandler.destroy();
        }
        mRenderHandler = null;
    }

    public void clear() {
        if (getVisibility() != VISIBLE) {
            return;
        }
    }

    private void releaseTmpBitmap() {
        try {
            if (mTmpBitmap != null) {
                mTmpBitmap.recycle();
            }
        }catch (Exception ignored) {}
        mTmpBitmap = null;
    }

    private void createDocImgModelSync(String imgFilePath) {
        if (TextUtils.isEmpty(imgFilePath)) {
            return;
        }
    }

    private void releaseDocImgModel() {
    }

    Bitmap getTmpBitmap(){
        return mTmpBitmap;
    }

    /**
     * Runs on the render thread. It reallocates the work bitmap only when the view size changes,
     * fills it white, draws each non-null shape and uploads the result through mGLProgram, which
     * the availability setup must already have created.
     */
    void updateTextureSync(ArrayList<WBShapeData> data, String docImg, int docWidth, int docHeight, int uiWidth, int uiHeight) {
        createDocImgModelSync(docImg);

        long now = SystemClock.elapsedRealtime();

        if (mTmpBitmap == null || mTmpBitmap.getWidth() != uiWidth || mTmpBitmap.getHeight() != uiHeight) {
            releaseTmpBitmap();
            mTmpBitmap = Bitmap.createBitmap(uiWidth, uiHeight, Bitmap.Config.ARGB_8888);
        }

        // Document-to-view ratios: a 2000x1000 page in a 1000x500 view gives 0.5 for both. Only
        // scaleH is passed to the shapes, and scaleW is used only in the log line.
        float scaleW = (float)uiWidth / (float)docWidth;
        float scaleH = (float)uiHeight / (float)docHeight;
        Canvas canvas = new Canvas(mTmpBitmap);
        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); //去锯齿
        canvas.setDrawFilter(filter);
        canvas.drawColor(Color.WHITE);
        for (WBShapeData e : data) {
            if (e == null) {
                continue;
            }
            e.drawElement(canvas, scaleH);
        }
        canvas.save();

        mGLProgram.updateTexture(mTmpBitmap);
        CRLog.i("updateTexture data:%d scale:%f scaleH:%f dataWidth:%d dataHeight:%d showWidth:%d showHeight:%d time:%d", data.size(), scaleW, scaleH, docWidth, docHeight, uiWidth, uiHeight, SystemClock.elapsedRealtime() - now);
    }

    void updateTexture(final WBPageData data, final int dataWidth, final int dataHeight) {
        if (mRenderHandler == null) {
            return;
        }

        if (data == null) {
            return;
        }

        if (mSurfaceTexture == null) {
            return;
        }

        final int showWidth = getWidth();
        final int showHeight = getHeight();
        // Shapes are copied on the caller's thread, so later edits to the page's list do not reach
        // the work queued for the render thread.
        final ArrayList<WBShapeData> elements = new ArrayList<>();
        elements.addAll(data.shapes);
        final long dataTime = SystemClock.elapsedRealtime();
        // A garbage collection is requested when at least 1000 ms have passed since the last
        // update by any instance; the first update only records the time.
        if (mLastUpdateTime > 0 && (dataTime - mLastUpdateTime >= 1000)) {
            System.gc();
        }
        mLastUpdateTime = dataTime;
        String imgPath = null;
        // The document image path is passed on only when it is non-empty and imgPercent is at
        // least 100.
        if (!TextUtils.isEmpty(data.imgFilePath) && data.imgPercent >= 100) {
            imgPath = data.imgFilePath;
        }
        final String docImg = imgPath;

        mRenderHandler.post(new Runnable() {
            public void run() {
                updateTextureSync(elements, docImg, dataWidth, dataHeight, showWidth, showHeight);

                // Drawing follows the upload in the same runnable, so each frame shows the page
                // just painted; dataTime identifies this update to the callback.
                drawFrameSync(dataTime);
            }
        });
    }

    private void drawFrameSync(final long dataTime) {
        // Does nothing before setup or after surface loss, when mGLRender is null.
        if (mGLRender == null) {
            return;
        }

        mGLRender.drawFrame();

        // The callback and the mHasRendered update are moved to the main thread.
        mMainHandler.post(new Runnable() {
            public void run() {
                mMarkViewCallback.onSurfaceTextureRender(dataTime);

                mHasRendered = true;
            }
        });
    }

    public boolean hasRendered() {
        return mHasRendered;
    }

    public void layout(int l, int t, int r, int b) {
        if (!mCanLayout) {
            return;
        }

        super.layout(l, t, r, b);
    }

    /**
     * Enables layout for this one call and then blocks later layout passes from the parent, so the
     * view keeps these bounds until crlayout is called again.
     */
    public void crlayout(int l, int t, int r, int b) {
        mCanLayout = true;
        layout(l, t, r, b);
        mCanLayout = false;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (mRenderHandler == null) {
            return;
        }

        // A resize redraws the current texture with time 0 rather than repainting the page.
        mRenderHandler.post(new Runnable() {
            @Override
            public void run() {
                drawFrameSync(0);
            }
        });
    }
}
