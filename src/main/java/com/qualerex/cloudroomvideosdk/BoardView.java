/*
 * Shows a whiteboard as a vertical list of page views (a RecyclerView fed by WBDocAdapter and
 * WBCustomLayoutManager), with a text-entry bar overlaid at the bottom that starts hidden. The
 * view registers itself with the WBMgrHelper singleton and unregisters on detach or finalize.
 * setBoardID binds the list to one board instance, and its board ID is the key for every later
 * WBMgrHelper lookup. Scrolling moves the board's current page and reports it through
 * BoardViewCallback. Editing calls are refused when the attribute's readOnly flag is set and
 * otherwise go to WBMgrHelper. Zoom, scale and position calls go to the current page's view only
 * while that page is on screen. Text entry runs as setTextInputListener, then showInputLayout,
 * then the button or an outside tap ends it through hideInput.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.qualerex.cloudroomvideosdk.model.WB_TYPE;
import com.qualerex.tool.AndroidTool;

public class BoardView extends RelativeLayout {
    /**
     * Receives the trimmed field text: finished is false after each edit and true when the bar is
     * closed.
     */
    protected interface TextInputListener {
        void inputText(String text, boolean finished);
    }

    private WBDocAdapter mAdapter = null;
    private WBCustomLayoutManager mLayoutManager = null;
    private WBCustomRecycleview wbView;
    private LinearLayout inputLayout;
    private EditText etInput;
    private TextInputListener mInputListener;
    /**
     * Text put into the field when the bar is shown; replaced on each setTextInputListener call.
     */
    private String lastText = "";

    private int textLeft = 0;
    private int textTop = 0;

    private BoardViewCallback mCallback = null;
    /**
     * Holds the readOnly flag that the edit methods check and that page views read through
     * mWBUIViewCallback; it starts non-null and is replaced by setBoardID or setBoardViewAttr.
     */
    private BoardViewAttr mBoardViewAttr = new BoardViewAttr();
    private BoardViewToolAttr mBoardViewToolAttr = new BoardViewToolAttr();
    private WB_SHAPE_TYPE mToolType = WB_SHAPE_TYPE.SHAPE_PEN;

    /**
     * Handed to WBDocAdapter so page views can ask for the current read-only state and reach this
     * view without holding their own reference to it.
     */
    private WBPageUIView.WBUIViewCallback mWBUIViewCallback = new WBPageUIView.WBUIViewCallback(){
        @Override
        boolean readOnly()
        {
            return mBoardViewAttr.readOnly;
        }

        @Override
        BoardView getBoardView()
        {
            return BoardView.this;
        }
    };


    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registration happens at construction as well as in onAttachedToWindow, so the manager
        // knows the view before it is attached.
        WBMgrHelper.getInstance().onAddBoardView(BoardView.this);
        Context context = getContext();

        wbView = new WBCustomRecycleview(context);
        addView(wbView);
        // addView without parameters gives the child default RelativeLayout.LayoutParams, which is
        // why the cast works; reading them before addView would return null.
        LayoutParams wbLp = (LayoutParams) wbView.getLayoutParams();
        wbLp.width = LayoutParams.MATCH_PARENT;
        wbLp.height = LayoutParams.MATCH_PARENT;
        wbLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        wbView.setLayoutParams(wbLp);

        mAdapter = new WBDocAdapter(context, mWBUIViewCallback);
        mLayoutManager = new WBCustomLayoutManager(context);
        wbView.setLayoutManager(mLayoutManager);
        wbView.setAdapter(mAdapter);
        wbView.addOnScrollListener(scrollListener);

        // With no item animator, notifyDataSetChanged redraws the pages at once rather than
        // running change animations on them.
        wbView.setItemAnimator(null);

        inputLayout = new LinearLayout(getContext());
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
        addView(inputLayout);
        LayoutParams inputLp = (LayoutParams) inputLayout.getLayoutParams();
        inputLp.width = LayoutParams.MATCH_PARENT;
        // The bar is 50 sp tall, converted to pixels for this screen.
        inputLp.height = (int) AndroidTool.sp2px(getContext(),50);
        inputLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputLayout.setLayoutParams(inputLp);

        etInput = new EditText(getContext());
        etInput.setBackgroundColor(Color.parseColor("#ffffff"));
        // The bar exists from the start but stays invisible until showInputLayout, and
        // dispatchTouchEvent only watches for outside taps while it is visible.
        inputLayout.setVisibility(INVISIBLE);
        inputLayout.addView(etInput);
        // Zero width with weight 1 lets the field take all the width the button leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(10, 5, 10, 5);
        etInput.setLayoutParams(lp);

        Button button = new Button(getContext());
        button.setBackgroundColor(Color.parseColor("#3981FC"));
        button.setText("发送");
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setPadding(10, 0, 10, 0);
        inputLayout.addView(button);
        // After being added to the LinearLayout the button has LinearLayout.LayoutParams, so this
        // cast holds.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp2.width = LayoutParams.WRAP_CONTENT;
        lp2.height = LayoutParams.MATCH_PARENT;
        button.setLayoutParams(lp2);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText in showInputLayout, so the listener
                // gets lastText (trimmed, unfinished) as soon as the bar opens.
                if (mInputListener != null) {
                    mInputListener.inputText(etInput.getText().toString().trim(), false);
                }
            }
        });

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etInput.getText().toString().trim();
                if (mInputListener != null) {
                    mInputListener.inputText(text, true);
                }
                // hideInput reports the same trimmed text with finished true again, so a button
                // press delivers the final text to the listener twice.
                hideInput();
            }
        });
    }

    /**
     * Must be called before showInputLayout; lastText becomes the field's starting content, and
     * the listener stays in place after the bar closes.
     */
    protected void setTextInputListener(String lastText, TextInputListener listener) {
        this.lastText = lastText;
        mInputListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("BoardView", "onAttachedToWindow:" + this);
        WBMgrHelper.getInstance().onAddBoardView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("BoardView", "onDetachedFromWindow:" + this);
        // Balances the registration in onAttachedToWindow.
        WBMgrHelper.getInstance().onRemoveBoardView(this);
    }

    @Override
    protected void finalize() throws Throwable {
        Log.i("BoardView", "finalize:" + this);
        // Removes the view from the manager at garbage collection too, for a view that was never
        // detached.
        WBMgrHelper.getInstance().onRemoveBoardView(this);
        super.finalize();
    }

    protected void showInputLayout() {
        // Only fills and reveals the bar; the soft keyboard is not requested here.
        etInput.setText(lastText);
        inputLayout.setVisibility(VISIBLE);
    }

    public interface BoardViewCallback {
        void notifyMarkException(MarkException exception);
        void notifyBoardCurPageChanged(int page, String userID);
        void notifyUndoEnableChanged(boolean enableState);
        void notifyRedoEnableChanged(boolean enableState);
        void notifyViewScaleChanged(float scale);
    };

    public void setBoardViewCallback(BoardViewCallback callback) {
        mCallback = callback;
    }

    protected BoardViewCallback getBoardViewCallback() {
        return mCallback;
    }

    /**
     * Any exception, including a null BoardInfo for an unknown ID, is caught and printed after the
     * attribute and adapter binding are already set. The scroll setting and refresh are then
     * skipped.
     */
    public void setBoardID(String instanceID, BoardViewAttr attr) {
        try {
            mBoardViewAttr = attr;
            mAdapter.setPageInfo(instanceID);

            BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(instanceID);
            // Free scrolling is enabled only for WB_DOC boards whose image type is neither WD_PPT
            // nor WD_PPTANIM. Any other board can change page only through setBoardViewCurPage.
            boolean canScroll = boardInfo.wType == WB_TYPE.WB_DOC
                    && boardInfo.imgType != WB_IMG_TYPE.WD_PPT
                    && boardInfo.imgType != WB_IMG_TYPE.WD_PPTANIM;
            mLayoutManager.setScrollEnabled(canScroll);

            mAdapter.notifyDataSetChanged();
            CRLog.i("setBoardID:"+instanceID+" canScroll:"+canScroll);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    protected void notifyDataSetChanged()
    {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The board ID lives in the adapter's page info, so it reflects the last setBoardID call.
     */
    public String getBoardID() {
        return mAdapter.getPageInfo();
    }

    public void setBoardViewAttr(BoardViewAttr attr) {
        mBoardViewAttr = attr;
    }

    public BoardViewAttr getBoardViewAttr() {
        return mBoardViewAttr;
    }

    /**
     * The new page is recorded through onSetCurrentPage here, because the scroll listener only
     * changes the page on a non-zero dy.
     */
    public void setBoardViewCurPage(int pageIdx) {
        mLayoutManager.scrollToPosition(pageIdx);
        WBMgrHelper.getInstance().onSetCurrentPage(getBoardID(), pageIdx);
    }

    public int getBoardViewCurPage() {

        String curBoardID = getBoardID();
        BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(curBoardID);
        // Falls back to page 0 when the board is unknown, so the page-view methods below then look
        // for position 0.
        return boardInfo != null ? boardInfo.curPage : 0;
    }

    public void setBoardViewToolType(WB_SHAPE_TYPE shapeType) {
        mToolType = shapeType;
    }

    public WB_SHAPE_TYPE getBoardViewToolType() {
        return mToolType;
    }

    public void setBoardViewToolAttr(BoardViewToolAttr attr) {
        mBoardViewToolAttr = attr;
    }

    public BoardViewToolAttr getBoardViewToolAttr() {
        return mBoardViewToolAttr;
    }

    public void clearCurPage() {
        // In read-only mode nothing is cleared.
        if(mBoardViewAttr.readOnly) {
            return;
        }

        int curPage = getBoardViewCurPage();
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();
        // Page numbers here are adapter positions, so the same index selects both the stored page
        // and its list item.
        WBMgrHelper.getInstance().clearShape(getBoardID(), curPage);

        if (curPage >= firstPosition && curPage <= lastPosition) {
            View view = mLayoutManager.getChildAt(curPage - firstPosition);
            WBPageUIView child = (WBPageUIView) view;
        }
    }

    public void clearAllPage() {
        if(mBoardViewAttr.readOnly) {
            return;
        }
    }

    public boolean getRedoEnableState() {
        // Read-only mode always reports undo and redo as unavailable, whatever the manager holds.
        if(mBoardViewAttr.readOnly) {
            return false;
        }

        return WBMgrHelper.getInstance().getRedoEnableState();
    }

    public boolean getUndoEnableState() {
        if(mBoardViewAttr.readOnly) {
            return false;
        }

        return WBMgrHelper.getInstance().getUndoEnableState();
    }

    public void undo() {
        if(mBoardViewAttr.readOnly) {
            return;
        }

        WBMgrHelper.getInstance().undo();
    }

    public void redo() {
        if(mBoardViewAttr.readOnly) {
            return;
        }

        WBMgrHelper.getInstance().redo();
    }

    public void updateBoardExInfo(String infoType, String infoData) {
        WBMgrHelper.getInstance().updateBoardExInfo(infoType, infoData);
    }

    public void saveWBImg() {
        // Acts only when the current page is on screen; otherwise nothing happens.
        WBPageUIView curPageView = findPageView(getBoardViewCurPage());
        if(curPageView != null) {
            curPageView.getDocMarkView();
        }
    }

    protected void zoomRecover() {
        WBPageUIView view = findPageView(getBoardViewCurPage());
        if (view != null) {
            view.zoomRecover();
        }
    }

    public void setViewScale(float scale) {
        // The argument is a percentage: 150 becomes a factor of 1.5f for the page view.
        float viewScale = scale / 100.0f;

        WBPageUIView view = findPageView(getBoardViewCurPage());
        if (view != null) {
            view.setViewScale(viewScale);
        }
    }

    public float getViewScale() {
        WBPageUIView view = findPageView(getBoardViewCurPage());
        if (view != null) {
            return view.getViewScale();
        }

        // When the current page is not on screen the scale reads as 1.0f.
        return 1.0f;
    }

    protected void setPosChange(float x, float y) {
        WBPageUIView view = findPageView(getBoardViewCurPage());
        if (view != null) {
            view.setPosChange(x, y);
        }
    }

    public void destroyBoardView() {
    }

    /**
     * Turns an adapter position into a child index by subtracting the first visible position. With
     * pages 3 to 5 visible, position 4 maps to child 1 and position 6 gives null. The cast assumes
     * every child of the layout manager is a WBPageUIView.
     */
    private WBPageUIView findPageView(int position) {
        int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLayoutManager.findLastVisibleItemPosition();

        if (position >= firstPosition && position <= lastPosition) {
            return (WBPageUIView) mLayoutManager.getChildAt(position - firstPosition);
        }

        return null;
    }

    protected void updatePageView(int position) {
        WBPageUIView view =  findPageView(position);
        if(view == null) {
            return;
        }

        view.updateMarkView();
    }

    protected void notifyWbAddShape(String boardID, int position, WBShapeData shapeData, String vecInfo) {
        // Shapes for a board other than the bound one are ignored; for the bound board only a
        // visible page is redrawn.
        if (!boardID.equals(mAdapter.getPageInfo())) {
            return;
        }

        updatePageView(position);
    }

    public BoardInfo getBoardInfo(String instID) {
        return WBMgrHelper.getInstance().getBoardInfo(instID);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (inputLayout.getVisibility() == VISIBLE
                    && isShouldHideInput(inputLayout, ev)) {
                hideInput();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The hit box is the bar's bounds.
     */
    private Boolean isShouldHideInput(View view, MotionEvent event) {
        if (view != null) {
            int l = view.getLeft();
            int t = view.getTop();
            int b = view.getHeight() + t;
            int r = view.getWidth() + l;
            // The bar's bounds and the event are both in this view's coordinates. The comparisons
            // are strict, so with the bar spanning y 900 to 1050 a touch at y 900 counts as
            // outside and closes it.
            if (event.getX() > l && event.getX() < r && event.getY() > t && event.getY() < b)
                return false;
            else
                return true;
        }
        return false;
    }

    /**
     * Closes the keyboard and the bar, then sends the trimmed text with finished true. It runs
     * from the button, from an outside tap, and from any caller of this protected method.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        inputLayout.setVisibility(INVISIBLE);

        String text = etInput.getText().toString().trim();
        if (mInputListener != null) {
            mInputListener.inputText(text, true);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);
            String curBoardID = getBoardID();

            BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(curBoardID);

            // With no board bound, scrolling never changes the current page.
            if(boardInfo != null) {
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                View firstView = mLayoutManager.findViewByPosition(firstPosition);
                View lastView = mLayoutManager.findViewByPosition(lastPosition);

                int height = wbView.getHeight();

                // The current page switches once a neighbouring page crosses the middle of the view
                if(dy > 0) {

                    // Example: list height 1000 and scrolling down. When the last visible page's
                    // top rises to 480 (below 500) and the board's current page is not yet that
                    // page, that position becomes current and is reported with the local user's
                    // ID.
                    if(lastView.getTop() < height / 2 && boardInfo.curPage != lastPosition) {
                        if(boardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
                            WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, lastPosition);
                            if (mCallback != null)
                                mCallback.notifyBoardCurPageChanged(lastPosition, QualerexVideoMeeting.getInstance().getMyUserID());

                        }
                        else
                            {
                            WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, lastPosition);
                            if (mCallback != null)
                                mCallback.notifyBoardCurPageChanged(lastPosition, QualerexVideoMeeting.getInstance().getMyUserID());
                        }
                    }
                }
                else if(dy < 0)
                {
                    // Scrolling up mirrors this: the first visible page becomes current once its
                    // bottom drops below the middle, for example a bottom at 520 with height 1000.
                    if(firstView.getBottom() > height / 2 && boardInfo.curPage != firstPosition) {
                        if(boardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
                            WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, firstPosition);
                            if (mCallback != null)
                                mCallback.notifyBoardCurPageChanged(firstPosition, QualerexVideoMeeting.getInstance().getMyUserID());
                        }
                        else
                        {

                            WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, firstPosition);
                            if (mCallback != null)
                                mCallback.notifyBoardCurPageChanged(firstPosition, QualerexVideoMeeting.getInstance().getMyUserID());
                        }
                    }
                }
            }
        }
    };
}
