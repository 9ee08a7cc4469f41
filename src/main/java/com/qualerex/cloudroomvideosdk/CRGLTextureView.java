/*
 * Hosts one TextureView child and draws video frames into its SurfaceTexture through a GL renderer
 * that runs on a render thread shared by every instance. Subclasses feed frames through
 * notifyFrameReady, which keeps only the newest object and posts one reused runnable to that
 * thread. There onFrameReady turns the object into a RawFrame with getFrame, builds a renderer for
 * the frame's format and draws. Frame size goes back to the main thread, which resizes and centers
 * the texture view by scale type. The render thread owns the surface texture and renderer; the
 * main thread owns layout, visibility and the size listener.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.tool.ThreadHandler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class CRGLTextureView extends RelativeLayout implements TextureView.SurfaceTextureListener, Handler.Callback
{
    protected static final boolean SHOW_FPS_LOG = true;
    /**
     * Number of live instances, guarded by the class lock; the shared render thread is created
     * when init finds it at zero and destroyed when finalize brings it back to zero.
     */
    private static int mTextureViewCount = 0;
    private static ThreadHandler mRenderHandler = null;
    /**
     * AUTO picks CENTERCROP or CENTERINSIDE for each layout pass, depending on how close the frame
     * and view aspect ratios are; see updateTextureViewSize.
     */
    public static final int SCALE_TYPE_AUTO = -1;
    public static final int SCALE_TYPE_CENTERINSIDE = 0;
    public static final int SCALE_TYPE_CENTERCROP = 1;
    public static final int SCALE_TYPE_FITXY = 2;
    private static final String CLASS_NAME = "CRGLTextureView";
    protected String TAG = CLASS_NAME;

    /**
     * Read and replaced only from render-thread code; it is rebuilt when the incoming frame format
     * differs from mFormat.
     */
    private CRGLBaseRender mGLFrameRender = null;
    /**
     * Set on the render thread by the surface callbacks; while it is null, onFrameReady draws
     * nothing and no renderer is created.
     */
    private SurfaceTexture mRenderSurfaceTexture = null;
    private int mScaleType = SCALE_TYPE_CENTERINSIDE;
    /**
     * Last frame size reported by onFrameSize; zero means no frame yet, which isPicEmpty reports.
     */
    private int mPicFrameWidth = 0;
    private int mPicFrameHeight = 0;
    private long mPicFrameTime = 0;
    private long mLastCountTime = 0;
    private int mTextureUpdateCount = 0;
    private CRTextureView mTextureView = null;
    private boolean attachedToWindow = false;
    /**
     * Starts as GONE, so the first attach to a window while visible counts as a change and calls
     * onTextureVisibilityChanged.
     */
    private int mTextureVisibility = View.GONE;
    /**
     * Opaque black by default; each new renderer is built with this color.
     */
    private int mBGColor = Color.argb(0xff, 0x0, 0x0, 0x0);
    protected Handler mMainHandler = new Handler(Looper.getMainLooper(), this);

    private FrameSizeListener mFrameSizeListener = null;

    public interface FrameSizeListener {
        void onFrameSizeChanged(int w, int h);
    }

    // Ignores layout passes from the parent; only crlayout positions it.
    private class CRTextureView extends TextureView
    {
        /**
         * Starts true so the parent's layout still applies before the first crlayout; after that,
         * parent passes are ignored.
         */
        private boolean mCanLayout = true;

        public CRTextureView(Context context) {
            super(context);
        }

        @Override
        public void layout(int l, int t, int r, int b)
        {
            if (!mCanLayout) {
                return;
            }
            super.layout(l, t, r, b);
        }

        /**
         * Opens the gate for one layout call only, so the bounds set here survive later
         * RelativeLayout passes that would stretch the view to MATCH_PARENT.
         */
        void crlayout(int l, int t, int r, int b)
        {
            mCanLayout = true;
            layout(l, t, r, b);
            mCanLayout = false;
        }
    }

    abstract protected void onTextureVisibilityChanged(int visibility);
    /**
     * Called on the main thread after crlayout, with the texture view's new bounds in this
     * layout's coordinates.
     */
    abstract protected void onLayoutTureView(int l, int t, int r, int b);
    abstract protected void onTextureLayoutChanged(int l, int t, int r, int b);
    /**
     * Runs on the render thread and turns the object given to notifyFrameReady into a frame;
     * returning null drops the frame.
     */
    abstract protected RawFrame getFrame(Object obj);

    public CRGLTextureView(Context context) {
        super(context);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CRGLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The first instance starts the shared render thread at display priority; later instances only
     * raise the count.
     */
    private void init() {
        synchronized (CRGLTextureView.class) {
            if (mTextureViewCount <= 0) {
                mTextureViewCount = 0;
                mRenderHandler = ThreadHandler.createHandler("TextureRender", Process.THREAD_PRIORITY_DISPLAY);
                CRLog.i("%s:create render handler", CLASS_NAME);
            }
            ++mTextureViewCount;
        }
        setBackgroundResource(android.R.color.black);
        setGravity(Gravity.CENTER);
        addTextureView();
    }

    /**
     * Index 0 puts the texture view behind any other children; this class receives its surface
     * callbacks.
     */
    private void addTextureView() {
        mTextureView = new CRTextureView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, 0, params);
    }

    /**
     * Swaps in a fresh texture view of the same size; detaching the old one leads to its
     * surface-destroyed callback, which tears down the renderer on the render thread. Does nothing
     * while no renderer exists.
     */
    protected void resetTextureView() {
        if (mGLFrameRender == null) {
            return;
        }
        int textureW = mTextureView.getWidth();
        int textureH = mTextureView.getHeight();

        this.removeView(mTextureView);
        addTextureView();
        // The new view has no size yet, so the size check in updateTextureViewSize(int, int)
        // passes and it is laid out to the old bounds.
        updateTextureViewSize(textureW, textureH);
    }

    /**
     * A listener set after frames have arrived is told the current size at once.
     */
    public void setFrameSizeListener(FrameSizeListener l) {
        mFrameSizeListener = l;
        if (mFrameSizeListener != null && mPicFrameWidth > 0 && mPicFrameHeight > 0) {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }

    public void onConfigurationChanged() {
        if (mPicFrameWidth > 0 && mPicFrameHeight > 0 && mFrameSizeListener != null) {
            mFrameSizeListener.onFrameSizeChanged(mPicFrameWidth, mPicFrameHeight);
        }
    }

    /**
     * Stored for renderers created later and forwarded to the current one on the render thread,
     * where the renderer lives.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mBGColor = color;
        if (mRenderHandler == null) {
            return;
        }
        mRenderHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGLFrameRender == null) {
                        return;
                    }
                    mGLFrameRender.setBGColor(color);
                }
            });
    }

    void updateLogTag(final String prefix) {
        TAG = prefix;
        if (mRenderHandler != null) {
            mRenderHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGLFrameRender != null) {
                            mGLFrameRender.updateLogTag(prefix);
                        }
                    }
                });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        attachedToWindow = true;

        super.onAttachedToWindow();
        updateTextureVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;

        super.onDetachedFromWindow();
        updateTextureVisibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateTextureVisibility();
    }

    /**
     * Visible only when attached and VISIBLE; the subclass hook runs only on a real change, and
     * going GONE rebuilds the texture view so its GL resources are released.
     */
    private void updateTextureVisibility() {
        int visi = showTextureView() ? View.VISIBLE : View.GONE;
        if (mTextureVisibility == visi) {
            return;
        }
        mTextureVisibility = visi;

        if (mTextureVisibility == View.GONE) {
            resetTextureView();
        }
        onTextureVisibilityChanged(mTextureVisibility);
    }

    protected int getTextureVisibility() {
        return mTextureVisibility;
    }

    /**
     * Every scale type except FITXY keeps the ratio, including AUTO.
     */
    public boolean isKeepAspectRatio() {
        return mScaleType != SCALE_TYPE_FITXY;
    }

    public void setKeepAspectRatio(boolean keepRatio) {
        setScaleType(keepRatio ? SCALE_TYPE_CENTERINSIDE : SCALE_TYPE_FITXY);
    }

    public int getScaleType() {
        return mScaleType;
    }

    public void setScaleType(int scaletype) {
        if (mScaleType == scaletype) {
            return;
        }
        this.mScaleType = scaletype;
        updateTextureViewSize();
    }

    /**
     * The surface is stored on the render thread because onFrameReady reads it there; the fps
     * window starts now.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mRenderHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRenderSurfaceTexture = surface;
                }
            });
        mLastCountTime = SystemClock.elapsedRealtime();
    }

    /**
     * With no render thread, returning true lets TextureView release the surface itself. Otherwise
     * false is returned and the render thread destroys the renderer first, then releases the
     * surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mRenderHandler == null) {
            mRenderSurfaceTexture = null;
            return true;
        }
        mRenderHandler.post(new Runnable() {
                @Override
                public void run() {
                    destroyFrameRender();
                    if (mRenderSurfaceTexture != null) {
                        mRenderSurfaceTexture.release();
                    }
                    mRenderSurfaceTexture = null;
                }
            });
        return false;
    }

    /**
     * Keeps the renderer's viewport in step with the view size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
        mRenderHandler.post(new Runnable() {
                @Override
                public void run() {
                    mRenderSurfaceTexture = surface;
                    if (mGLFrameRender != null) {
                        mGLFrameRender.onSurfaceChanged(width, height);
                    }
                }
            });
    }

    /**
     * Averages updates over windows longer than 5 s, e.g. 151 updates in 5030 ms logs
     * 1000*151/5030 ≈ 30.0 fps, then resets the window.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        ++mTextureUpdateCount;
        if (SHOW_FPS_LOG == false) {
            return;
        }
        long nowtime = SystemClock.elapsedRealtime();
        long interval = nowtime - mLastCountTime;
        if (interval <= 5000) {
            return;
        }
        float fps = 1000.0f * mTextureUpdateCount / interval;
        mLastCountTime = nowtime;
        mTextureUpdateCount = 0;
        CRLog.i(TAG + " countUpdateFps:" +fps);
    }

    /**
     * One reused runnable whose obj is overwritten by each notifyFrameReady; run takes whatever
     * object is newest at that moment.
     */
    private class FrameRunnable implements Runnable {
        Object obj = null;

        @Override
        public void run() {
            Object tmpObj = null;
            synchronized (TAG) {
                tmpObj = obj;
            }
            onFrameReady(tmpObj);
        }
    }
    private FrameRunnable mFrameRunnable = new FrameRunnable();

    /**
     * Coalesces frames: a post the render thread has not yet run is removed and re-posted, so a
     * slow renderer skips stale frames instead of queueing them. Hidden or detached views drop
     * frames.
     */
    protected void notifyFrameReady(Object obj) {
        if (mRenderHandler == null) {
            return;
        }
        if (!showTextureView()) {
            return;
        }
        synchronized (TAG) {
            mFrameRunnable.obj = obj;
        }
        mRenderHandler.removeCallbacks(mFrameRunnable);
        mRenderHandler.post(mFrameRunnable);
    }

    private long mLastFrameTime = 0;
    /**
     * Runs on the render thread. Needs a surface; converts the object, resets on a format change,
     * skips a repeated frame time, posts the size to the main thread, creates the renderer lazily,
     * then draws.
     */
    protected void onFrameReady(Object obj) {
        if (mRenderSurfaceTexture == null || mRenderHandler == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        RawFrame rawFrame = getFrame(obj);
        if (rawFrame == null) {
            return;
        }
        // A format change cannot be handled in place: the texture view is rebuilt on the main
        // thread and this frame is dropped, so a later frame gets a renderer for the new format on
        // the new surface.
        if ((mGLFrameRender != null) && (mGLFrameRender.mFormat != rawFrame.fmt)) {
            CRLog.i(TAG + ":onFrameReady resetTextureView mFormat:" + mGLFrameRender.mFormat
                    + " fmt:" + rawFrame.fmt);
            mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resetTextureView();
                        }
                    });
            return;
        }

        // A frame with the same timestamp as the last drawn one is skipped; creating or destroying
        // the renderer resets this to 0 so the next frame draws.
        if (mLastFrameTime == rawFrame.frameTime) {
            return;
        }
        mLastFrameTime = rawFrame.frameTime;

        final int frameW = rawFrame.frameWidth;
        final int frameH = rawFrame.frameHeight;
        // Direction -1 updates size and layout only and leaves the texture transform as it is.
        mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFrameSize(frameW, frameH, -1);
                }
            });

        if (mGLFrameRender == null) {
            createFrameRender(obj, rawFrame.fmt);
        }
        if (mGLFrameRender == null) {
            CRLog.w(TAG + ":onFrameReady mGLFrameRender is mSurfaceTexture, " + this);
            return;
        }
        mGLFrameRender.onFrame(rawFrame, mRenderSurfaceTexture);
        mGLFrameRender.requestRender();
        mPicFrameTime = rawFrame.frameTime;
    }

    /**
     * Runs on the main thread. A new size is stored, reported to the listener and used to
     * relayout; a direction of 0 or more also rebuilds the texture transform.
     */
    public void onFrameSize(final int frameW, final int frameH, final int direction) {
        boolean frameSizeChanged = mPicFrameWidth != frameW || mPicFrameHeight != frameH;
        mPicFrameWidth = frameW;
        mPicFrameHeight = frameH;

        if (frameSizeChanged) {
            if (mFrameSizeListener != null) {
                mFrameSizeListener.onFrameSizeChanged(frameW, frameH);
            }
            updateTextureViewSize();
        }

        if (direction < 0) {
            return;
        }

        mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int W = getWidth();
                    int H = getHeight();

                    final Matrix adaptMatrix = new Matrix();
                    final RectF drawedRect = new RectF(0, 0, W, H);
                    // Width and height are swapped here: this is the frame's extent after a
                    // quarter turn.
                    final RectF sourceRect = new RectF(0, 0, frameH, frameW);
                    // Directions 1 and 3 are quarter turns: (1-2)*90 = -90 and (3-2)*90 = +90
                    // degrees. Direction 2 is a half turn, and any other value leaves the identity
                    // matrix.
                    if (1 == direction || 3 == direction) {
                        float dx = drawedRect.centerX() - sourceRect.centerX();
                        float dy = drawedRect.centerY() - sourceRect.centerY();

                        sourceRect.offset(dx, dy);
                        // Maps the view rect onto the swapped rect centered in the view, then
                        // scales by the larger ratio. For a 1000x500 view and a 400x800 frame,
                        // scaleX = 500/800 = 0.625 and scaleY = 1000/400 = 2.5, so 2.5 is used,
                        // then the rotation about the center.
                        adaptMatrix.setRectToRect(drawedRect, sourceRect, Matrix.ScaleToFit.FILL);

                        float scaleX = H/(float)frameH;
                        float scaleY = W/(float)frameW;
                        float scale = Math.max(scaleX, scaleY);

                        adaptMatrix.postScale(scale, scale, drawedRect.centerX(), drawedRect.centerY());
                        adaptMatrix.postRotate((direction - 2) * 90, drawedRect.centerX(), drawedRect.centerY());
                    }
                    else if (2 == direction) {
                        adaptMatrix.postRotate(180, drawedRect.centerX(), drawedRect.centerY());
                    }
                    mTextureView.setTransform(adaptMatrix);
                }
            });
    }

    /**
     * The last instance to be finalized destroys the shared render thread; a later init creates a
     * new one.
     */
    @Override
    protected void finalize() throws Throwable {
        synchronized (CRGLTextureView.class) {
            --mTextureViewCount;
            if (mTextureViewCount <= 0) {
                if (mRenderHandler != null) {
                    mRenderHandler.destroy();
                }
                mRenderHandler = null;
                mTextureViewCount = 0;
                CRLog.i("%s:destroy render handler", CLASS_NAME);
            }
        }
    }

    protected boolean showTextureView() {
        return getVisibility()==View.VISIBLE && attachedToWindow;
    }

    /**
     * Runs on the render thread. The shader program is chosen by format, and any other format
     * leaves the renderer null, so onFrameReady logs and drops the frame.
     */
    private void createFrameRender(Object obj, VIDEO_FORMAT fmt) {
        destroyFrameRender();
        if (mGLFrameRender != null) {
            return;
        }
        if (mRenderSurfaceTexture == null) {
            return;
        }

        switch (fmt) {
        case VFMT_OESTEXTURE: {
            mGLFrameRender = new CRGLFrameRender(new CRGLOESProgram(), mBGColor);
            }
            break;
        case VFMT_ARGB32: {
            mGLFrameRender = new CRGLFrameRender(new CRGLRGBProgram(), mBGColor);
            }
            break;
        case VFMT_YUV420P: {
            mGLFrameRender = new CRGLFrameRender(new CRGLYUVProgram(), mBGColor);
            }
            break;
        default:
            return;
        }

        mGLFrameRender.updateLogTag(TAG);
        mGLFrameRender.mFormat = fmt;
        CRLog.i(TAG + ":createFrameRender Format:" + mGLFrameRender.mFormat);
        // Sets the first viewport from the current view size, since no size-changed callback may
        // follow.
        mGLFrameRender.onSurfaceChanged(mTextureView.getWidth(), mTextureView.getHeight());
        mLastFrameTime = 0;
    }

    /**
     * Called on the render thread, before the surface is released.
     */
    private void destroyFrameRender() {
        if (mGLFrameRender != null) {
            CRLog.i(TAG + ":destoryFrameRender Format:" + mGLFrameRender.mFormat);
            mGLFrameRender.destroyRender();
        }
        mGLFrameRender = null;
        mLastFrameTime = 0;
    }

    /**
     * Forgets the frame size, drops a pending frame post and rebuilds the texture view.
     */
    public void clear() {
        mPicFrameWidth = 0;
        mPicFrameHeight = 0;
        mPicFrameTime = 0;
        if (mRenderHandler != null) {
            mRenderHandler.removeCallbacks(mFrameRunnable);
        }
        resetTextureView();
    }

    /**
     * Works out the texture view size. Example: parent 1000x500, frame 640x480, CENTERINSIDE. H2 =
     * 1000/640*480 = 750, which is over 500, so W1 = 500/480*640 = 666 and H1 = 500, giving a
     * 666x500 view.
     */
    private void updateTextureViewSize() {
        int W = getWidth();
        int H = getHeight();
        if (isKeepAspectRatio()&& mPicFrameWidth > 0 && mPicFrameHeight > 0
            && W > 0 && H > 0) {
            int scaleType = mScaleType;
            // Ratios within 0.3 crop to fill, e.g. a 16:9 view (1.78) and a 4:3 frame (1.33)
            // differ by 0.44, so CENTERINSIDE is used.
            if (scaleType == SCALE_TYPE_AUTO) {
                float ratio_target = (float)W / H;
                float ratio_frame = (float)mPicFrameWidth / mPicFrameHeight;
                float diff = Math.abs(ratio_target - ratio_frame);
                final float DIFF_OFFSET = 0.3f;
                scaleType = diff < DIFF_OFFSET ? SCALE_TYPE_CENTERCROP : SCALE_TYPE_CENTERINSIDE;
            }

            int W1 = W;
            int H1 = H;
            // Height if the frame is fitted to the full parent width; INSIDE switches to fitting
            // the height when this overflows, and CROP switches when it falls short.
            int H2 = (int)(W / (float)mPicFrameWidth * mPicFrameHeight);
            if ((H2 > H && scaleType == SCALE_TYPE_CENTERINSIDE)
                || (H2 < H && scaleType == SCALE_TYPE_CENTERCROP)) {
                W1 = (int)(H / (float)mPicFrameHeight * mPicFrameWidth);
                H1 = H;
            } else {
                H1 = H2;
            }

            float x_offset = 0;
            float y_offset = 0;
            if (W > 0 && H > 0) {
                x_offset = Math.abs(1 - W1 / (float)W);
                y_offset = Math.abs(1 - H1/ (float)H);
            }
            // Differences of 5% or less keep the full parent dimension, so near matches fill the
            // view instead of leaving thin bars.
            if (x_offset > 0.05) {
                W = W1;
            }
            if (y_offset > 0.05) {
                H = H1;
            }
        }
        updateTextureViewSize(W, H);
    }

    /**
     * Centers a view of the given size; for a 666-wide view in a 1000-wide parent, l = 167 and r =
     * 833. In crop mode the view is larger than the parent, so l and t go negative. Only the size
     * is compared, so an unchanged size skips the layout.
     */
    private void updateTextureViewSize(int textureW, int textureH) {
        int W = getWidth();
        int H = getHeight();

        if (textureW == mTextureView.getWidth() && textureH == mTextureView.getHeight()) {
            return;
        }

        int l = (W - textureW) / 2;
        int t = (H - textureH) / 2;
        int r = W - l;
        int b = H - t;

        mTextureView.crlayout(l, t, r, b);
        onLayoutTureView(l, t, r, b);

        CRLog.i(TAG + ":updateTextureViewSize parent:" + W + "x" + H
                 + " View:" + textureW + "x" + textureH
                + " frameSize:" + mPicFrameWidth + "x" + mPicFrameHeight
                + " mScaleType:" + mScaleType);
    }

    /**
     * Any resize of this layout recomputes the texture view bounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureViewSize();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateTextureViewSize();
    }

    public void setZOrderMediaOverlay(boolean onTop)
    {

    }

    /**
     * Compresses the subclass's snapshot at quality 100 into the file. Returns 0 on success and -1
     * if any exception occurs, including a null snapshot; the bitmap is recycled either way.
     */
    @Deprecated
    public int savePicToFile(String filePath, Bitmap.CompressFormat format) {
        Bitmap bitmap = null;
        BufferedOutputStream bos = null;
        int result = -1;
        try {
            bitmap = getShowPic();
            File file = new File(filePath);
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, 100, bos);
            bos.flush();
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e1) {
            }
        }
        return result;
    }

    /**
     * Same snapshot path, but returns Base64 text with DEFAULT flags (line-wrapped), or null on
     * any exception.
     */
    @Deprecated
    public String savePicToBase64(Bitmap.CompressFormat format) {

        Bitmap bitmap = null;
        ByteArrayOutputStream bos = null;
        String result = null;
        try {
            bitmap = getShowPic();
            bos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, bos);
            byte[] ba = bos.toByteArray();
            result = Base64.encodeToString(ba, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e1) {
            }
        }

        return result;
    }

    abstract public Bitmap getShowPic();
    /**
     * Copy of what the texture view currently shows, at the view's current size.
     */
    protected Bitmap getTextureBitmap() {
        return mTextureView.getBitmap();
    }
    public int getPicWidth() { return mPicFrameWidth; }
    public int getPicHeight() { return mPicFrameHeight; }
    public int getPicViewWidth() { return mTextureView.getWidth(); }
    public int getPicViewHeight() { return mTextureView.getHeight(); }
    public long getPicFrameTime() { return mPicFrameTime; }	
    /**
     * True before the first frame size arrives and after clear.
     */
    public boolean isPicEmpty() { return mPicFrameWidth <= 0 || mPicFrameHeight <= 0; }	
}
