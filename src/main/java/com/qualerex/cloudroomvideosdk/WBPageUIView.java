/*
 * Shows one whiteboard page as two stacked children: a GL view that renders the page texture, and
 * a transparent overlay (MarkView) that takes touches and draws shapes that are still being drawn.
 * setPageInfo looks up a WBPageData through WBMgrHelper and binds this view to it as its
 * WBDrawInterface. The page then calls update, which rebuilds the texture only while the view is
 * visible and attached. Touches are divided by mShowScale into board coordinates and turned into
 * add, delete, move or text-edit requests on WBMgrHelper, each with an undo entry. Shapes finished
 * here stay in mAddingElements and are drawn on the overlay until a texture render that ends after
 * they were added. The move tool pans and pinch-zooms both children together and reports the
 * position and scale back to WBMgrHelper.
 */
package com.qualerex.cloudroomvideosdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.qualerex.tool.AndroidTool;

import java.util.ArrayList;

/**
 * 白板图像控件
 */
final class WBPageUIView extends RelativeLayout implements WBDrawInterface
{
	private final static String TAG = "WhiteBoardUIView";
	private static short mSN;
	
	//白板
	private int mWBWidth = 0;//白板宽度
	/**
	 * Board size in board units, copied from BoardInfo in setPageInfo; updateShowSize does nothing
	 * until both are positive.
	 */
	private int mWBHeight = 0;//白板高度
	/**
	 * Both stay null until setPageInfo succeeds; while either is null, updateMarkView and the
	 * touch handling return early.
	 */
	private BoardInfo mWBDescribe = null;
	private WBPageData mWBPageData = null;
	//绘制的图形
	private WBShapeData mDrawingShape = null;
	
	//显示参数
	private float mShowScale = 1.0f;//图像显示时的缩放倍率(根据视频控件宽高,显示所需坐标值)
	private Paint mPaint = null;
	
	/**
	 * Added first, so it sits under the overlay; it is disabled, so touches land on mMarkingView.
	 */
	private WBGLDocMarkView mDocMarkView = null;
	private MarkView mMarkingView = null;
	
	/**
	 * Shapes finished on this device that the rendered texture may not show yet; MarkView.onDraw
	 * paints them over the texture until onSurfaceTextureRender drops them.
	 */
	private ArrayList<AddingElementCache> mAddingElements = new ArrayList<AddingElementCache>();

	/**
	 * Full size of this view at the last updateShowSize; canMoveX and canMoveY use it as the bound
	 * that a zoomed overlay must exceed before it can pan.
	 */
	private int parentWidth = 0;
	private int parentHeight = 0;

	private class AddingElementCache
	{
		AddingElementCache(WBShapeData elementData)
		{
			this.elementData = elementData;
			// Compared with preRenderEndTime in onSurfaceTextureRender to decide whether the
			// texture already contains this shape.
			this.addTime = SystemClock.elapsedRealtime();
		}
		WBShapeData elementData;//缓存元素
		long addTime;//添加元素的时间(避免在纹理生成和添加元素之间的留空)
	}
	
	/**
	 * 绘图事件回调
	 *
	 */
	static class WBUIViewCallback
	{
		/**
		 * Default callback: writable and with no board view; when readOnly returns true, MarkView
		 * hands touches to the base View.
		 */
		boolean readOnly(){ return false; }
		BoardView getBoardView(){ return null; }
	}
	private final WBUIViewCallback mCallback;
	
	/**
	 * updateMarkView posts this 2 s after getFile returns 0; the handler only invalidates the
	 * overlay, so onDraw and later refreshes see the new loading state.
	 */
	private final static int MSG_UPDATE_LOADING = 1;
	@SuppressLint("HandlerLeak")
	private Handler mMainHandler = new Handler()
	{
        public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_UPDATE_LOADING:
				mMarkingView.postInvalidate();
				break;

			default:
				break;
			}
		}
	};
	
	private WBGLDocMarkView.MarkViewCallback mMarkViewCallback = new WBGLDocMarkView.MarkViewCallback()
	{
		@Override
		public void onSurfaceTextureRender(long preRenderEndTime)
		{
			// Only a positive render end time prunes. For example, shapes added at 1000 and 1500
			// with preRenderEndTime 1200: only the 1500 one is kept, because the texture from that
			// render already holds the other.
			if( mAddingElements.size() >= 0 && preRenderEndTime > 0 )
			{//移除纹理更新前的元素
				ArrayList<AddingElementCache> keptElements = new ArrayList<AddingElementCache>();
				for(int iAdd = 0; iAdd < mAddingElements.size(); ++iAdd)
				{//清除纹理更新前的元素
					AddingElementCache elementCache = mAddingElements.get(iAdd);
					if( elementCache.addTime >= preRenderEndTime )
						keptElements.add(elementCache);
				}
				mAddingElements.clear();
				mAddingElements.addAll(keptElements);
				mMarkingView.postInvalidate();
			}
		}

		@Override
		public void onSurfaceTextureAvailable()
		{
			// A new surface has no content yet, so the page texture is rebuilt and the overlay is
			// redrawn.
			updateMarkView();
			mMarkingView.postInvalidate();
		}

		@Override
		public void requestRender()
		{
			updateMarkView();
		}

		@Override
		public void onSurfaceTextureDestroyed()
		{
			mMarkingView.postInvalidate();
		}

	};
	public WBPageUIView(Context context, WBUIViewCallback callback)
    {
	    super(context, null);
	    mCallback = callback;
	    
	    init();
    }
    
	protected float getShowScale()
	{
	    return mShowScale;
	}
	
	/**
	 * Children are added texture first and overlay second, so the overlay draws on top and
	 * receives touches first.
	 */
	private void init()
	{
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
    	
		setGravity(Gravity.CENTER);//居中
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	mDocMarkView = new WBGLDocMarkView(getContext(),mMarkViewCallback);
    	mDocMarkView.setEnabled(false);
    	addView(mDocMarkView, layoutParams);
    	
    	mMarkingView = new MarkView(getContext());
    	mMarkingView.setBackgroundResource(android.R.color.transparent);
    	addView(mMarkingView, layoutParams);
    	mMarkingView.setVisibility(View.VISIBLE);
	}
	
	protected WBGLDocMarkView getDocMarkView()
	{
		return mDocMarkView;
	}
	
	protected void finalize() throws Throwable {
		Log.i(TAG, "finalize:"+this);
		super.finalize();
	}
	
	/**
	 * Fits the board inside this view with the aspect ratio kept, then centres both children with
	 * crlayout. For example, a 1000x500 view with an 800x600 board gives xScale 1.25 and yScale
	 * 0.833; the smaller value wins, so the size is 666x500 at left (1000-666)/2 = 167, top 0.
	 */
	private void updateShowSize()
	{
		if( mWBWidth <= 0 || mWBHeight <= 0 )
			return;
		mShowScale = 1.0f;
		int docWidth = getWidth();
		int docHeight = getHeight();
		parentWidth = docWidth;
		parentHeight = docHeight;

		float xScale = getWidth()/(float)mWBWidth;
		float yScale = getHeight()/(float)mWBHeight;
		if( xScale == yScale )
		{
			mShowScale = xScale;
		}else if( xScale > yScale )
		{//高度缩放
			mShowScale = yScale;
			docWidth = (int)(mWBWidth * mShowScale);
			docHeight = getHeight();
		}else
		{//宽度缩放
			mShowScale = xScale;
			docWidth = getWidth();
			docHeight = (int)(mWBHeight * mShowScale);
		}
		CRLog.d("updateShowSize width:"+docWidth+" height:"+docHeight+" mShowScale:"+mShowScale);
		//居中
		int docLeft = (getWidth() - docWidth)/2;
		int docTop = (getHeight() - docHeight)/2;
		// crlayout is the only way MarkView accepts a position, so normal layout passes cannot
		// move it away from this centred rectangle.
		mDocMarkView.crlayout(docLeft, docTop, docLeft + docWidth, docTop + docHeight);
		mMarkingView.crlayout(docLeft, docTop, docLeft + docWidth, docTop + docHeight);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// The base layout runs first; the fit is recomputed only when this view's bounds changed.
		super.onLayout(changed, left, top, right, bottom);
		
		if( changed )
			updateShowSize();

	}
	
	//清空文档信息
	private void clearPageInfo()
	{
		if( mWBPageData != null )
		{
			mWBPageData.unbindDrawInterface(this);
		}
		mWBPageData = null;
		mWBDescribe = null;
	}
	
	/**
	 * 设置白板页面信息
	 * @param desc
	 * @param iPage
	 */
	protected void setPageInfo(BoardInfo desc, int iPage)
	{
		// Ignores a null description or a page index past the end of the board's page list.
		// Rebinds only when the board ID or page differs from the current one, and always
		// refreshes the texture and overlay afterwards.
		if( (null == desc) )
		{
			CRLog.w("setPageInfo desc:"+desc);
			return;
		}
		ArrayList<WBPageData> pageDatas = WBMgrHelper.getInstance().getPageDatas(desc.boardID);
		if( pageDatas == null || pageDatas.size() <= iPage )
		{
			CRLog.w("setPageInfo desc:"+desc+" pageDatas:"+(pageDatas==null?0:pageDatas.size())+" pageNo:"+iPage);
			return;
		}
		WBPageData pageData = pageDatas.get(iPage);
		if( (null == mWBDescribe) || (null == mWBPageData) 
				|| (!mWBDescribe.boardID.equals(desc.boardID)) || iPage != mWBPageData.pageId )
		{
			int wbWidth = desc.width;//白板宽度
			int wbHeight = desc.height;//白板高度
			CRLog.i("setPageInfo tabID:%s iPage:%d size:%dX%d", desc.boardID, pageData.pageId, wbWidth, wbHeight);

			// Resizing is done only when the board size differs, so switching between pages of
			// equal size keeps the layout.
			if( ( mWBWidth != wbWidth ) || ( mWBHeight != wbHeight ) )
			{
				mWBWidth = wbWidth;
				mWBHeight = wbHeight;
				updateShowSize();
			}
			// The old page is unbound before the new one is bound, so the old page stops calling
			// update on this view.
			if( mWBPageData != null )
			{
				mWBPageData.unbindDrawInterface(this);
			}
		    mWBPageData = pageData;
		    mWBDescribe = desc;
		    if( mWBPageData != null )
		    {
		    	mWBPageData.bindDrawInterface(this);
		    }
		}
		updateMarkView();
	    mMarkingView.postInvalidate();
	}

    /**
     * The texture is rebuilt only when this is true; both the view's own visibility and window
     * attachment count.
     */
    private boolean viewInWindow()
    {
        return getVisibility() == VISIBLE && mAttachedToWindow;
    }

	@Override
	protected void onVisibilityChanged(View changedView, int visibility)
	{
		super.onVisibilityChanged(changedView, visibility);
		updateVideoVisibility();
	}

    private boolean mAttachedToWindow = false;
    @Override
	protected void onAttachedToWindow()
    {
    	super.onAttachedToWindow();
        mAttachedToWindow = true;
        // Detaching unbinds the page, so attaching binds it again to receive updates.
        if( mWBPageData != null )
        	mWBPageData.bindDrawInterface(this);
        updateVideoVisibility();
    }
    
    @Override
	protected void onDetachedFromWindow()
    {
    	super.onDetachedFromWindow();
        mAttachedToWindow = false;
        if( mWBPageData != null )
        	mWBPageData.unbindDrawInterface(this);
        updateVideoVisibility();
    }
    
    /**
     * Starts as GONE, which updateVideoVisibility never stores, so its first call always records a
     * value and refreshes if the view is showing.
     */
    private int mViewVisibility = View.GONE;
    
    private void updateVideoVisibility()
    {
    	int visibility = viewInWindow()?View.VISIBLE:View.INVISIBLE;
    	if( mViewVisibility == visibility )
    		return;
    	mViewVisibility = visibility;
    	if( mViewVisibility == View.VISIBLE )
    	{
    		update();//刷新一次视频显示
    	}
    }
    
	//更新白板图像
	protected void updateMarkView()
	{
		// The texture is built only with a bound page and while the view is visible and attached.
		if( (null == mWBDescribe) || (null == mWBPageData) )
		{
			return;
		}
		if( !viewInWindow() )
		{
			return;
		}

		//更新白板图像
		for(int iShape = 0; iShape < mWBPageData.shapes.size(); iShape++)
		{
			// Asks for the file of each image shape that has a resource ID; the result is not
			// checked here.
			WBShapeData shapeData = mWBPageData.shapes.get(iShape);
			if( shapeData instanceof WBImageShape )
			{
				WBImageShape imageShape = (WBImageShape)shapeData;
				if(!TextUtils.isEmpty(imageShape.imgResourceID))
					imageShape.getFile("");
			}
		}
		// A page with a background file builds no texture until imgPercent reaches 100; until then
		// each call requests the file again and redraws the overlay.
		if(!TextUtils.isEmpty(mWBPageData.fileId))
		{
			if (mWBPageData.imgPercent < 100)
			{
				int ret = mWBPageData.getFile("");
				// A return of 0 queues one delayed redraw, and the hasMessages check keeps at most
				// one pending; other non-positive results only invalidate the overlay.
				if( ret <= 0 )
				{
					{//重试
						if (ret == 0)
						{
							if( !mMainHandler.hasMessages(MSG_UPDATE_LOADING) )
							{
								mMainHandler.removeMessages(MSG_UPDATE_LOADING);
    	    					mMainHandler.sendEmptyMessageDelayed(MSG_UPDATE_LOADING, 2000);
							}
						}
					}
				}
				mMarkingView.postInvalidate();
				return;
			}
			// Once the file is complete, any pending loading redraw is dropped.
			mMainHandler.removeMessages(MSG_UPDATE_LOADING);
		}
		
		mDocMarkView.updateTexture(mWBPageData, mWBDescribe.width, mWBDescribe.height);
		
	}
	
	@Override
	public void update()
	{
		if( !viewInWindow() )
		{
			return;
		}

		updateMarkView();
	}
	
	/**
	 * Returns null only when there is no callback; callers skip their notifications on null.
	 */
	private BoardView.BoardViewCallback getBoardViewCallback()
	{
		if( mCallback == null )
			return null;
		return mCallback.getBoardView().getBoardViewCallback();
	}

	/**
	 * The rectangle is ignored; every partial update rebuilds the whole page texture.
	 */
	@Override
	public void update(int x, int y, int w, int h) {
		update();
	}

	/**
	 * Returns 1.0 when there is no overlay, which means no zoom.
	 */
	public float getViewScale(){

		if(mMarkingView!=null)
		{
			return mMarkingView.getScale();
		}
		return 1.0f;
	}

	public void setViewScale(float scale){

		if(mMarkingView!=null)
		{
			mMarkingView.setViewScale(scale);
		}
	}

	public void setPosChange(float pointX,float pointY){

		if(mMarkingView!=null)
		{
			mMarkingView.setPosChange(pointX,pointY);
		}
	}

	//页面大小恢复
	public void zoomRecover(){

		if(mMarkingView!=null)
		{
			mMarkingView.zoomRecover();
		}

	}

	
	/**
	 * Transparent overlay that handles touch for every tool, keeps the pan and zoom state shared
	 * by both children, and draws shapes that the texture does not show yet.
	 */
	private class MarkView extends View
	{
		/**
		 * A move point is accepted when 30 ms have passed since the last accepted point or it lies
		 * at least 20 board units away.
		 */
		private final static int TIMER_DELAY_ADD = 30;//定时绘制图形的时间间隔(ms)
		private final static int MIN_POINT_LEN = 20;//定时绘制图元间的最短长度


		public MarkView(Context context)
	    {
		    super(context);
		    setBackgroundColor(android.R.color.transparent);
		    setEnabled(true);
	    }
		
		/**
		 * Last accepted point and its time, used to throttle elementTouchMove; reset to null and 0
		 * on touch up.
		 */
		private long mlastPointTime = 0;
		private Point mlastPoint = null;
		/**
		 * Shape being dragged by the pitch tool, found in pitchDown.
		 */
		private WBShapeData mPitchShape = null;
    	/**
    	 * Number of moves in the current gesture; pitchMove uses it to choose between the down
    	 * point and the previous move point as the reference.
    	 */
    	private int actionMoveCount = 0;
    	private WBShapeData mClickTextShape = null;
    	/**
    	 * IDs erased during the current stroke, so each shape is deleted and added to undo once;
    	 * cleared on touch up.
    	 */
    	private ArrayList<String> eraserShapeIDList = new ArrayList<String>();
		private int actionDownX = 0;
		private int actionDownY = 0;
		private int actionMoveX = 0;
		private int actionMoveY = 0;
		/**
		 * Zoom set by pinch or setViewScale, applied as view scale to both children.
		 */
		private float mZoomScale = 1.0f;//屏幕缩放比例
		/**
		 * Laid-out size times mZoomScale, refreshed by refreshCurSize and setScale.
		 */
		private float curWidth = 0;
		private float curHeight = 0;
		/**
		 * When false, layout ignores the parent's layout calls; only crlayout moves this view.
		 */
		private boolean mCanLayout = true;

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// In read-only mode, or without a page, the base View handles the event.
			if( (mWBDescribe == null) || (mCallback.readOnly()) )
	    	{
	    		return super.onTouchEvent(event);
	    	}
			//图像缩放参数
			int eventX = (int)(event.getX()/mShowScale);
			// Board coordinates: with mShowScale 0.5, a touch at x = 100 on screen is x = 200 on
			// the board.
			int eventY = (int)(event.getY()/mShowScale);
			//判断绘图类型
			BoardView boardView = mCallback.getBoardView();
			boolean eraserTouch = (boardView != null) && (boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_ERASER);
			boolean pitchTouch = (boardView != null) && (boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_PITCH);
			boolean moveTouch = (boardView != null) && (boardView.getBoardViewToolType() == WB_SHAPE_TYPE.SHAPE_MOVE);

			// Pan and zoom work in screen pixels of this view, not in board coordinates.
			if(moveTouch){
					refreshCurSize();
					int action = event.getAction();
					switch (action & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN: // 主点按下
							moveType = MOVE;
							actionDownX = (int) event.getX();
							actionDownY = (int) event.getY();
							actionMoveX = actionDownX;
							actionMoveY = actionDownY;
							break;
						case MotionEvent.ACTION_POINTER_DOWN: // 副点按下
							moveType = ZOOM;
							spacing = getSpacing(event);
							break;
						case MotionEvent.ACTION_MOVE:
							if(moveType == MOVE){
								//图片X，Y轴总距离
								float totalX = translationX + event.getX() - actionDownX;
								// The candidate translation is the stored translation plus the
								// finger's offset from the down point; each axis is applied only
								// if it stays within bounds.
								float totalY = translationY + event.getY() - actionDownY;
								//判断X轴是否可以移动
								if (canMoveX(totalX)) {
									translationX = totalX;
									translationX(totalX);
								}
								//判断Y轴是否可以移动
								if (canMoveY(totalY)) {
									translationY = totalY;
									translationY(totalY);
								}
								notifyPosChange();
								actionMoveX = (int) event.getX();
								actionMoveY = (int) event.getY();
							}else if(moveType == ZOOM){
								float newSpacing = getSpacing(event);
								// New zoom is the finger-spacing ratio times the current zoom; for
								// example, spacing 200 at pointer down and 300 now at zoom 1.0
								// gives 1.5. Results outside 0.2 to 5 are ignored.
								float scale = newSpacing / spacing;
								float ss = scale * mZoomScale;
								if (ss >= .2 && ss <= 5) {
									positionAdjust((int) (ss * 10000 - mZoomScale * 10000));
									setScale(ss);
									// Reported as an integer percent, so 1.5 becomes 150.
									WBMgrHelper.getInstance().setViewScale((int) (mZoomScale * 100.0f));
								}
							}
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_POINTER_UP:
							moveType = NONE;
							break;
					}
			}
			else{
				// getAction is compared whole, so pointer-down and pointer-up events of a second
				// finger are ignored by the drawing tools.
				if (event.getAction() == MotionEvent.ACTION_DOWN )
				{
					if(eraserTouch){
						eraserMove(eventX, eventY);
					}else if(pitchTouch){
						pitchDown(eventX, eventY);
					}else{
						elementTouchDown(eventX, eventY );
					}
					// The down point in board units is the reference for the first pitchMove.
					actionDownX = eventX;
					actionDownY = eventY;
				}else if (event.getAction() == MotionEvent.ACTION_MOVE)
				{
					if(eraserTouch){
						eraserMove(eventX,eventY);
					}else if(pitchTouch){
						pitchMove(eventX, eventY);
					}else{
						elementTouchMove(eventX, eventY);
					}
					actionMoveCount++;
					actionMoveX = eventX;
					actionMoveY = eventY;
				}else if( event.getAction() == MotionEvent.ACTION_UP )
				{
					if(eraserTouch){
						eraserMove(eventX,eventY);
						eraserShapeIDList.clear();
					}else if(pitchTouch){
						pitchUp(eventX,eventY);
					}else{
						elementTouchUp(eventX, eventY);
					}
					// Reset so the next gesture starts with no move history.
					actionDownX = 0;
					actionDownY = 0;
					actionMoveX = 0;
					actionMoveY = 0;
					actionMoveCount = 0;
				}
			}

			// Consuming every event keeps the rest of the gesture coming to this view.
			return true;
		}
		private static final int NONE = 0;
		private static final int MOVE = 1;
		private static final int ZOOM = 2;
		private float translationX;
		private float translationY;
		private float spacing;

		// 移动的类型
		private int moveType;

		/**
		 * 判断水平是否可以移动
		 *
		 * @param translationX
		 * @return
		 */
		private boolean canMoveX(float translationX) {
			// Panning is allowed only when the zoomed width exceeds the parent, and only up to
			// half the excess on either side. For example, curWidth 1500 and parentWidth 1000
			// allow ±250.
			return curWidth > parentWidth // 放大宽度大于parnet宽
					&& Math.abs(translationX) <= (curWidth - parentWidth) / 2;
		}

		/**
		 * 判断垂直方向是否可以移动
		 *
		 * @param translationY
		 * @return
		 */
		private boolean canMoveY(float translationY) {
			return curHeight > parentHeight
					&& Math.abs(translationY) <= (curHeight - parentHeight) / 2;
		}

		/**
		 * 刷新View的当前宽高
		 */
		private void refreshCurSize() {
			// getWidth is the laid-out size, before view scaling, so multiplying by the zoom gives
			// the size as shown.
			curWidth = getWidth() * mZoomScale;
			curHeight = getHeight() * mZoomScale;
		}

		//TODO 约束偏移
		private void positionAdjust(float zoom) {
			// Only zooming out resets the translation and reports the new position; zooming in
			// keeps the offset.
			boolean posChange = false;
			if (zoom < 0) {
				posRecover();
				posChange = true;
			}
			if (posChange) {
				notifyPosChange();
			}
		}

		private void posRecover() {
			translationX(0);
			translationY(0);
			translationX = 0;
			translationY = 0;

		}

		public void zoomRecover() {
			posRecover();
			setScale(1);
		}

		/**
		 * 获取两点的距离
		 *
		 * @param event
		 * @return
		 */
		private int getSpacing(MotionEvent event) {
			// Needs at least two pointers; the distance is truncated to whole pixels.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (int) Math.sqrt(x * x + y * y);
		}

		/**
		 * 描述：水平方向移动.
		 *
		 * @param translationX
		 */
		private void translationX(float translationX) {
			// Both children always get the same translation and scale, so the texture and the
			// overlay stay aligned.
			mMarkingView.setTranslationX(translationX);
			mDocMarkView.setTranslationX(translationX);
		}

		/**
		 * 描述：垂直方向移动.
		 *
		 * @param translationY
		 */
		private void translationY(float translationY) {
			mMarkingView.setTranslationY(translationY);
			mDocMarkView.setTranslationY(translationY);
		}

		/**
		 * Turns a fractional position, in the form notifyPosChange sends, back into a translation.
		 * With curWidth 2000 and width 1000, posX is 500; pointX 0.25 gives 2000*(0.25-0.25) = 0,
		 * and pointX 0 gives 500. At zoom 1.0 or less the target is 0.
		 */
		public void setPosChange(float pointX,float pointY) {

			float transX = 0;
			float transY = 0;
			if (mZoomScale > 1.0f) {
				float posX = (curWidth - getWidth()) / 2;
				float posY = (curHeight - getHeight()) / 2;
				//转换坐标系
				transX = curWidth * (posX / curWidth - pointX);
				transY = curHeight * (posY / curHeight - pointY);

			}

			//判断X轴是否可以移动
			if (canMoveX(transX)) {
				translationX = transX;
				translationX(transX);
			}

			//判断Y轴是否可以移动
			if (canMoveY(transY)) {
				translationY = transY;
				translationY(transY);
			}
		}

		/**
		 * Shrinking resets the translation first, so an offset that fit the larger zoom does not
		 * stay out of bounds.
		 */
		private void setViewScale(float scale) {
			if (scale < mZoomScale) {
				posRecover();
			}
			setScale(scale);
		}

		/**
		 * Sets the zoom on both children and refreshes curWidth and curHeight, which the pan
		 * bounds depend on.
		 */
		private void setScale(float zoom) {
			mZoomScale = zoom;
			mMarkingView.setScaleX(mZoomScale);
			mMarkingView.setScaleY(mZoomScale);
			mDocMarkView.setScaleX(mZoomScale);
			mDocMarkView.setScaleY(mZoomScale);
			refreshCurSize();
		}

		public float getScale(){
			return mZoomScale;
		}

		//广播初始位置
		private void notifyPosChange() {
			// Offset of the visible left and top edges into the zoomed content, as a fraction of
			// the zoomed size. Offsets under 3 px, including the negative ones when not zoomed in,
			// become 0. For example, curWidth 2000, width 1000 and translationX 0 give 500/2000 =
			// 0.25.
			float offsetX = (int) (curWidth - getWidth()) / 2;
			float offsetY = (int) (curHeight - getHeight()) / 2;

			offsetX = (offsetX - translationX) < 3.0f ? 0 : (offsetX - translationX);
			offsetY = (offsetY - translationY) < 3.0f ? 0 : (offsetY - translationY);
			//初始位置换算
			WBMgrHelper.getInstance().setWBCurrentPos(offsetX/curWidth,offsetY/curHeight);
		}
		
    	/**
    	 * Starts a shape for the current tool at the touch point, with a new UUID, the local user
    	 * as owner and the tool's colour and width. Text opens the input box; pen shapes are added
    	 * at once so later points can be streamed to them.
    	 */
    	private void elementTouchDown( int eventX, int eventY )
    	{
    		BoardView boardView = mCallback.getBoardView();
    		if( boardView == null )
    			return;
			int toolTypeVal = boardView.getBoardViewToolType().value();
	    	//创建图元
	    	mDrawingShape = WBShapeData.createShape(toolTypeVal);
	    	mDrawingShape.onTouchMove(eventX, eventY);//记录在图片中的绝对坐标
	    	mDrawingShape.sId = AndroidTool.CreateUUID();
	    	mDrawingShape.owner = QualerexVideoMeeting.getInstance().getMyUserID();

	    	//设置画笔颜色
	    	BoardViewToolAttr curAttr = boardView.getBoardViewToolAttr();
	    	mDrawingShape.type = boardView.getBoardViewToolType();
	    	mDrawingShape.penColor = curAttr.color;
	    	mDrawingShape.penWidth = curAttr.lineWidth;
	    	if( mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_TEXT )
	    	{
	    		mClickTextShape = null;
	    		// A touch on existing text edits that shape instead: the new shape is dropped, and
	    		// lastAttr keeps the old attributes.
	    		mClickTextShape = getPitchTextShape(eventX, eventY);
		    	String inputTxt = "";
	    		if( mClickTextShape == null )
	    		{//创建文本
			    	((WBTextShape)mDrawingShape).fontSize = 45;
			    	mDrawingShape.left = eventX;
			    	mDrawingShape.top = eventY;
	    		}else
	    		{//修改文本内容
	    			inputTxt = ((WBTextShape)mClickTextShape).txt;
	    			mClickTextShape.lastAttr = mClickTextShape.getAttr();
	    			mDrawingShape = null;
	    		}

	    		// Text typed in the board's input box comes back through setDrawingText.
	    		boardView.setTextInputListener(inputTxt, new BoardView.TextInputListener() {
					
					@Override
					public void inputText(String inputText, boolean bConfirm) {
						setDrawingText( inputText, bConfirm );
					}
				});
	    		boardView.showInputLayout();
	        }else if( mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN )
	        {
	        	// Other shape types are added in elementTouchUp, once they are complete.
	        	addShape(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape);
	        }
	    	
	    	mlastPoint = new Point(eventX, eventY);
	    	mlastPointTime	= SystemClock.elapsedRealtime();
    	}
    	
    	/**
    	 * For new text, confirming with content finishes the shape at its anchor and confirming
    	 * empty discards it. For existing text, confirming records a MODIFY undo entry and sends
    	 * the change; unconfirmed input only updates the text locally.
    	 */
    	private void setDrawingText( String inputText, boolean bConfirm )
    	{
    		WBTextShape textShape = (WBTextShape)mDrawingShape;
    		if( mClickTextShape == null )
    		{//创建文本
    	    	if( mDrawingShape != null )
    	    	{
		    		textShape.txt = inputText;
		    		if( bConfirm && (!TextUtils.isEmpty(inputText)) )
		    		{//添加图形
		    			// Setting the last point to the anchor makes elementTouchUp's point
		    			// comparison equal, so no extra point is added to the text shape.
		    			mlastPoint = new Point(mDrawingShape.left, mDrawingShape.top);
		    			elementTouchUp(mDrawingShape.left, mDrawingShape.top);
		    			removeInputListener();
		    		}else if( bConfirm && TextUtils.isEmpty(inputText) )
		    		{//丢弃创建的图元
		    			mDrawingShape = null;
		    		}
    	    	}
    		}else
    		{//修改文本
    			((WBTextShape)mClickTextShape).txt = inputText;
    			if( bConfirm )
    			{
    	    		BoardView boardView = mCallback.getBoardView();
    	    		// Without a board view or page the edit stays local and only the texture is
    	    		// refreshed.
    	    		if( boardView == null || mWBDescribe == null )
    	    		{
    	    			updateMarkView();
    	    			return;
    	    		}
    	    		mClickTextShape.fillAttr();
    	    		WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mClickTextShape.copy(),WB_SHAPE_ACTION.MODIFY);
    	        	//内容发生变更时更新请求
    	        	WBMgrHelper.getInstance().modifyTextShape(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mClickTextShape.sId, mClickTextShape.getAttr());
    	        	removeInputListener();
    			}
    		}
    		updateMarkView();
    	}
    	/**
    	 * Also clears the shape being drawn, so later touches start fresh.
    	 */
    	private void removeInputListener(){
    		BoardView boardView = mCallback.getBoardView();
    		if( boardView != null )
    		{
    			boardView.setTextInputListener("", null);
    		}
    		mDrawingShape = null;
    	}
    	/**
    	 * Throttles points: for example, last point (0,0) and a new point (12,16) 10 ms later give
    	 * length 20, which meets MIN_POINT_LEN, so the point is accepted.
    	 */
    	private void elementTouchMove(int eventX, int eventY )
    	{
    		if( mlastPoint == null )
    			return;
        	long newTime = SystemClock.elapsedRealtime();
        	double lineLen = Math.sqrt( Math.abs((mlastPoint.x-eventX)*(mlastPoint.x-eventX) + (mlastPoint.y-eventY)*(mlastPoint.y-eventY)) );
        	if( mDrawingShape != null && ((newTime-mlastPointTime) >= TIMER_DELAY_ADD || lineLen >= MIN_POINT_LEN) )
        	{
        		// onTouchMove returns a length; at 600 or more the shape is finished at once and
        		// the board callback gets a single-line limit notice.
        		int singleLineLen = mDrawingShape.onTouchMove(eventX, eventY);//记录在图片中的绝对坐标
            	if( mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN )
            	{
                	// Each accepted pen point is sent straight away with appendShapeDat, so other
                	// participants see the stroke while it is drawn.
                	byte[] vectors = mDrawingShape.getLastDotData();
                	QualerexVideoMeeting.getInstance().appendShapeDat(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape.sId, vectors);
            	}
            	mlastPointTime = newTime;
            	mlastPoint = new Point(eventX, eventY);
    			if( singleLineLen >= 600 )
    			{//当前图创建超出限制,自动完成
    				elementTouchUp(eventX, eventY);
    	    		BoardView.BoardViewCallback boardViewCallback = getBoardViewCallback();
    	    		if( boardViewCallback != null )
    	    			boardViewCallback.notifyMarkException(MarkException.TypeSingleLineLimt);
    			}else
    			{
	        		mMarkingView.postInvalidate();//更新绘图
    			}
        	}
    	}
    	
    	/**
    	 * Adds the final point if it differs from the last accepted one, then commits the shape.
    	 * Text with empty content is not committed, but the overlay is still redrawn and the last
    	 * point cleared.
    	 */
    	private void elementTouchUp(int eventX, int eventY )
    	{
    		if( mDrawingShape == null )
    			return;
    		
    		//结束绘制,增加图形
    		if( (mlastPoint.x != eventX) || (mlastPoint.y != eventY) )
    		{
        		mDrawingShape.onTouchMove(eventX, eventY);//记录在图片中的绝对坐标
        		if( mDrawingShape.type == WB_SHAPE_TYPE.SHAPE_PEN )
        		{
                	byte[] vectors = mDrawingShape.getLastDotData();
                	QualerexVideoMeeting.getInstance().appendShapeDat(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape.sId, vectors);
        		}
    		}
    		if( mWBPageData == null )
    			return;
    		
    		if (mDrawingShape.type != WB_SHAPE_TYPE.SHAPE_TEXT
					|| !TextUtils.isEmpty(((WBTextShape)mDrawingShape).txt) )
    		{
    			if( mDrawingShape.type != WB_SHAPE_TYPE.SHAPE_PEN )
    			{
        	    	addShape(mWBDescribe.boardID, mWBPageData.pageId, mDrawingShape);
    			}
    			//画板图片更新前绘制图形
    			updateMarkView();

    			// The cache keeps the new shape visible until a texture render shows it.
    			mAddingElements.add(new AddingElementCache(mDrawingShape));
    			mDrawingShape = null;
    		}
    		mMarkingView.postInvalidate();
    		
    		mlastPointTime = 0;
    		mlastPoint = null;
    	}
    	
    	//添加图形
    	private void addShape( String tabID, int iPage, WBShapeData shapeInfo )
    	{
        	// A page that already holds 800 or more shapes rejects the new one and notifies the
        	// board callback; nothing is added to undo in that case.
        	if( ( mWBPageData != null ) && (mWBPageData.shapes.size() > 799) )
        	{
        		BoardView.BoardViewCallback boardViewCallback = getBoardViewCallback();
        		if( boardViewCallback != null )
        			boardViewCallback.notifyMarkException(MarkException.TypeSinglePageLimit);
        		return;
        	}
	    	//添加到Undo列表
	    	WBMgrHelper.getInstance().addUndoList(tabID, iPage, shapeInfo.copy(),WB_SHAPE_ACTION.ADD);
	    	
        	// The undo entry is a copy taken before the add, so later edits to shapeInfo do not
        	// change it.
        	WBMgrHelper.getInstance().addShape(tabID, iPage, shapeInfo);
    	}

    	//画笔擦除
    	protected void eraserMove( int eventX, int eventY )
    	{
    		// Deletes the first shape within 30 board units of the touch, at most once per stroke,
    		// recording a DEL undo entry when a board view exists.
    		int checkRadius = 30;//检测范围
    		WBShapeData checkShape = getPitchShape(eventX, eventY, checkRadius);
    		if( checkShape == null )
    			return;
    		
    		//擦除图形
    		if( eraserShapeIDList.contains(checkShape.sId) )
    			return;
    		eraserShapeIDList.add(checkShape.sId);
    		
    		BoardView boardView = mCallback.getBoardView();
    		if( boardView != null )
    		{
    			//添加到Undo列表
    			WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), checkShape.copy(),WB_SHAPE_ACTION.DEL);
    		}
    		
    		//删除画板上图形
    		WBMgrHelper.getInstance().delShape(mWBDescribe.boardID, mWBPageData.pageId, checkShape.sId);
    	}
    	
    	//检查选中的图元
    	private WBShapeData getPitchShape(int eventX, int eventY, int checkRadius)
    	{
    		// Returns the first hit in page list order, or null when nothing is within the radius.
    		if( (mWBDescribe == null) || (mWBPageData == null) )
    			return null;
    		WBShapeData shapeData = null;
    		for(int iShape = 0; iShape < mWBPageData.shapes.size(); ++iShape)
    		{
    			WBShapeData shapeInfo = mWBPageData.shapes.get(iShape);
    			if( shapeInfo.checkFingerOn(eventX, eventY, checkRadius) )
    			{
    				shapeData = shapeInfo;
    				break;
    			}
    		}
    		return shapeData;
    	}
    	//检查选中的文本
    	private WBShapeData getPitchTextShape(int eventX, int eventY)
    	{
    		// Same hit test as getPitchShape but only text shapes count, so a text shape under
    		// another shape is still found.
    		if( (mWBDescribe == null) || (mWBPageData == null) )
    			return null;
    		WBShapeData textData = null;
    		int checkRadius = 30;
    		WBShapeData shapeData = null;
    		for(int iShape = 0; iShape < mWBPageData.shapes.size(); ++iShape)
    		{
    			shapeData = mWBPageData.shapes.get(iShape);
    			if( shapeData.checkFingerOn(eventX, eventY, checkRadius)
    					&& (shapeData.type == WB_SHAPE_TYPE.SHAPE_TEXT) )
    			{
    				textData = shapeData;
    				break;
    			}
    		}
    		return textData;
    	}
    	
    	/**
    	 * Saves the shape's starting position in lastLeft and lastTop before dragging, and marks
    	 * it as picked.
    	 */
    	private void pitchDown(int eventX, int eventY)
    	{
    		int checkRadius = 30;//检测范围
    		mPitchShape = getPitchShape(eventX, eventY, checkRadius);
    		if( mPitchShape != null )
    		{
    			mPitchShape.setPitchMode(true);
        		mPitchShape.lastLeft = mPitchShape.left;
        		mPitchShape.lastTop = mPitchShape.top;
        		updateMarkView();
    		}
    	}
    	
    	private void pitchMove(int eventX, int eventY)
    	{
    		if( mPitchShape != null )
    		{
        		// Moves by the delta from the previous point: down at x 100 and a first move at
        		// 110 give +10; a next move at 115 after 110 gives +5.
        		if( actionMoveCount > 0 )
        		{
            		mPitchShape.left += eventX - actionMoveX;
            		mPitchShape.top += eventY - actionMoveY;
        		}else
        		{
            		mPitchShape.left += eventX - actionDownX;
            		mPitchShape.top += eventY - actionDownY;
        		}
        		updateMarkView();
    		}
    	}
    	
    	/**
    	 * Ends picking, then records a MOVE undo entry and sends the final position; both are
    	 * skipped without a board view.
    	 */
    	private void pitchUp(int eventX, int eventY)
    	{
    		if( mPitchShape != null )
    		{
    			mPitchShape.setPitchMode(false);
    			updateMarkView();
        		BoardView boardView = mCallback.getBoardView();
        		if( boardView != null )
        		{
        			//添加到Undo列表
        			WBMgrHelper.getInstance().addUndoList(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mPitchShape.copy(),WB_SHAPE_ACTION.MOVE);
            		
            		WBMgrHelper.getInstance().moveShape(mWBDescribe.boardID, boardView.getBoardViewCurPage(), mPitchShape.sId, mPitchShape.left, mPitchShape.top);
        		}
    		}
    	}
    	
    	@Override
    	protected void onDraw(Canvas canvas)
		{
			// White stands in for the page until the GL view has rendered once.
			if( !mDocMarkView.hasRendered() )
				canvas.drawColor(Color.WHITE);
			
    		if( mWBPageData != null )
    		{
    			// Cached and in-progress shapes are drawn only when the page has no background
    			// file, has finished loading, or has a loading redraw pending; all of them are
    			// scaled by mShowScale from board to view coordinates.
    			if( (!TextUtils.isEmpty(mWBPageData.fileId)) && 
    					((mWBPageData.imgPercent < 100) && (!mMainHandler.hasMessages(MSG_UPDATE_LOADING))) )
    			{
    				float fontSize = AndroidTool.dip2px(getContext(), 16.0f);
    				mPaint.setTextSize(fontSize);
    				mPaint.setStyle(Paint.Style.STROKE);
    			}else
    			{
            		for(AddingElementCache addingElement : mAddingElements)
            		{
            			addingElement.elementData.drawElement(canvas, mShowScale);
            		}
            		if( mDrawingShape != null )
            			mDrawingShape.drawElement(canvas, mShowScale);
    			}
    		}

			super.onDraw(canvas);
		}

		/**
		 * A size change refits the board to the whole view through updateShowSize.
		 */
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			updateShowSize();
		}

		/**
		 * Parent layout passes are ignored once crlayout has run, so the centred rectangle from
		 * updateShowSize stays in place.
		 */
		@Override
		public void layout(int l, int t, int r, int b) {
			com.qualerex.tool.CRLog.i("layout %d.%d-%d.%d", l, t, r, b);
			if( !mCanLayout )
				return;
			super.layout(l, t, r, b);
		}

		/**
		 * Allows exactly one layout with the given bounds, then blocks the rest.
		 */
		public void crlayout(int l, int t, int r, int b) {
			mCanLayout = true;
    		layout(l, t, r, b);
			mCanLayout = false;
    	}
	}
	
}
