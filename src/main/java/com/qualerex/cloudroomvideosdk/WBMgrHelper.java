/*
 * Keeps a local mirror of the meeting's whiteboards, with board descriptions in mDescMap and
 * per-page shape lists in mPageDataMap, and updates it from the WBCallback notifications. Each
 * change is forwarded to the registered BoardView instances so they redraw. User edits go the
 * other way: requests are sent through QualerexVideoMeeting, and the notifyWb* handlers are the
 * only place the local page lists are edited. A capped undo/redo history replays edits by sending
 * the inverse request. The single instance registers for callbacks when it is built, and end()
 * unregisters it and resets its board state.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One singleton serves as both the meeting callback and the whiteboard callback, so board, shape
 * and view state all live on this instance.
 */
final class WBMgrHelper extends CRMeetingCallback implements WBCallback {

    private static final String TAG = "WhiteBoardHelper";
    private static WBMgrHelper mInstance;
    /**
     * 当前白板id
     */
    private String mCurBoardId = "";
    private String mCacheWId = "";
    private String sId = "";
    /**
     * 白板数据
     */
    private HashMap<String, ArrayList<WBPageData>> mPageDataMap = new HashMap<>();
    /**
     * 白板描述信息
     */
    private HashMap<String, BoardInfo> mDescMap = new HashMap<>();
    /**
     * 当前画笔工具
     */
    private WB_SHAPE_TYPE mShapeType = WB_SHAPE_TYPE.SHAPE_PEN;
    private WB_SHAPE_TYPE mLastShapeType = WB_SHAPE_TYPE.SHAPE_PEN;
    /**
     * 当前画笔粗细类型
     */
    private int mCurPixelMode = 0;
    /**
     * 当前画笔颜色
     */
    private int mCurColorMode = 2;
    /**
     * 操作撤销列表
     */
    private ArrayList<WBCacheShapeDataBean> mUndoList = new ArrayList<>();
    /**
     * 操作重做列表
     */
    private ArrayList<WBCacheShapeDataBean> mRedoList = new ArrayList<>();

    /**
     * Views that receive shape and position updates; several views may show the same board, but
     * getBoardView returns only the first one added.
     */
    private ArrayList<BoardView> mBoardViewList = new ArrayList<>();

    /**
     * Registering here means callbacks start arriving as soon as getInstance first builds the
     * object; end() reverses this.
     */
    private WBMgrHelper() {
        QualerexVideoMeeting.getInstance().registerCallback(this);
    }

    /**
     * Creation is locked on the TAG string constant, so two threads racing on the first call still
     * build only one instance.
     */
    public static WBMgrHelper getInstance() {
        synchronized (TAG) {
            if (mInstance == null)
                mInstance = new WBMgrHelper();
        }
        return mInstance;
    }

    /**
     * Duplicates are ignored so each view gets each broadcast notification once.
     */
    protected void onAddBoardView(BoardView boardView) {
        if (mBoardViewList.contains(boardView)) {
            return;
        }
        mBoardViewList.add(boardView);
        com.qualerex.tool.CRLog.i("onAddBoardView size:" + mBoardViewList.size());
    }

    protected void onRemoveBoardView(BoardView boardView) {
        mBoardViewList.remove(boardView);
        com.qualerex.tool.CRLog.i("onRemoveBoardView size:" + mBoardViewList.size());
    }

    protected void clearBoardView() {
        mBoardViewList.clear();
        com.qualerex.tool.CRLog.i("clearBoardView size:" + mBoardViewList.size());
    }

    /**
     * A null or empty ID gives null. With two views on board "b1", the one added first is
     * returned, so per-board refreshes and undo/redo callbacks reach only that view.
     */
    protected BoardView getBoardView(String boardId) {
        if (TextUtils.isEmpty(boardId)) {
            return null;
        }
        if (mBoardViewList.size() > 0) {
            for (BoardView boardView : mBoardViewList) {
                if (boardId.equals(boardView.getBoardID())) {
                    return boardView;
                }
            }
        }
        return null;
    }

    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF err) {
        if (err != CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NOERR) {

        }
    }

    @Override
    public void notifyWbInitAllBoardList(String currentId, ArrayList<BoardInfo> ls) {
        mDescMap.clear();
        mPageDataMap.clear();

        ArrayList<String> boardIds = new ArrayList();
        for (BoardInfo desc : ls) {
            mDescMap.put(desc.boardID, desc);
            boardIds.add(desc.boardID);
        }
        this.mCurBoardId = currentId;

        MeetingCallback.getInstance().notifyInitBoardList(boardIds);

    }

    @Override
    public void notifyCurrentBoard(String boardId, String userId) {
        this.mCurBoardId = boardId;
        clearRedoList();
        clearUndoList();
        for (BoardView view : mBoardViewList) {
            view.zoomRecover();
            view.hideInput();
        }
    }

    @Override
    public void notifyCloseBoard(String boardId, String userId) {
        mDescMap.remove(boardId);
        mPageDataMap.remove(boardId);
        if ((boardId.equals(mCurBoardId)) && (mDescMap.size() > 0)) {
            BoardInfo boardInfo = mDescMap.values().iterator().next();
            QualerexVideoMeeting.getInstance().setCurrentBoard(boardInfo.boardID);
        }
    }

    @Override
    public void notifyCreateBoard(BoardInfo desc, String userId) {
        mDescMap.put(desc.boardID, desc);

        ArrayList<WBPageData> pageDatas = new ArrayList();
        for (int i = 0; i < desc.pageCount; i++) {
            WBPageData pageData = new WBPageData();
            pageData.pageId = i;
            pageDatas.add(pageData);
        }

        mPageDataMap.put(desc.boardID, pageDatas);
    }

    @Override
    public void notifyWbAddShape(String boardId, int page, WBShapeData srcShapeData, String userId) {
        if (!mPageDataMap.containsKey(boardId))
            return;
        ArrayList<WBPageData> pageDatas = mPageDataMap.get(boardId);
        if (page < 0 || pageDatas.size() <= page) {
            return;
        }

        pageDatas.get(page).shapes.add(srcShapeData);

        for (BoardView boardView : mBoardViewList) {
            boardView.notifyWbAddShape(boardId, page, srcShapeData, userId);
        }
    }

    @Override
    public void notifyWbAppendShapeDat(String boardId, int page, String shapeId, byte[] shapeDat, String userId) {
        if (!mPageDataMap.containsKey(boardId))
            return;
        ArrayList<WBPageData> pageDatas = mPageDataMap.get(boardId);
        if (page < 0 || pageDatas.size() <= page) {
            return;
        }
        WBPageData pageData = pageDatas.get(page);

        if ((pageData != null) && (pageData.shapes != null)) {
            for (WBShapeData shape : pageData.shapes) {
                if (shapeId.equals(shape.sId)) {
                    shape.appendData(shapeDat);
                }
            }

            for (WBCacheShapeDataBean bean : mUndoList) {
                WBShapeData shape = bean.getShapeData();
                if (bean.getBoardID().equals(boardId) && shape.sId.equals(shapeId)) {
                    shape.appendData(shapeDat);
                }
            }
        }

        BoardView boardView = getBoardView(boardId);
        if (boardView != null) {
            boardView.updatePageView(page);
        }
    }

    @Override
    public void notifyWbInitPageDat(String boardId, List<WBPageData> lstLayer) {
        ArrayList<WBPageData> dataArrayList = mPageDataMap.get(boardId);
        if (dataArrayList == null) {
            dataArrayList = new ArrayList<>();
        }
        dataArrayList.clear();
        dataArrayList.addAll(lstLayer);

        mPageDataMap.put(boardId, dataArrayList);

        for (BoardView view : mBoardViewList) {
            if (boardId.equals(view.getBoardID())) {
                view.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void notifyWbModifyShapeAttr(String boardId, int page, String shapeId, String att, String userId) {
        if (!mPageDataMap.containsKey(boardId))
            return;
        ArrayList<WBPageData> pageDatas = mPageDataMap.get(boardId);
        if (page < 0 || pageDatas.size() <= page) {
            return;
        }
        WBPageData pageData = pageDatas.get(page);
        if (pageData == null) {
            return;
        }
        for (WBShapeData shape : pageData.shapes) {
            if (shape.sId.equals(shapeId)) {
                shape.setAttr(att);
                checkCacheList(userId, shape);
            }
        }

        BoardView boardView = getBoardView(boardId);
        if (boardView != null) {
            boardView.updatePageView(page);
        }
    }

    @Override
    public void notifyWbDelShape(String boardId, HashMap<Integer, ArrayList<String>> layerShapeList, String userId) {
        if (!mPageDataMap.containsKey(boardId))
            return;
        ArrayList<WBPageData> pageDatas = mPageDataMap.get(boardId);
        if (pageDatas.size() < 0) {
            return;
        }
        BoardView boardView = getBoardView(boardId);
        for (int page : layerShapeList.keySet()) {
            ArrayList<String> shapeList = layerShapeList.get(page);
            if (shapeList.size() <= 0) {
                continue;
            }
            if (page < 0 || pageDatas.size() <= page) {
                continue;
            }
            WBPageData pageData = pageDatas.get(page);
            ArrayList<WBShapeData> shape = new ArrayList<WBShapeData>();
            for (WBShapeData sh : pageData.shapes) {
                if (sh == null) {
                    continue;
                }
                if (!shapeList.contains(sh.sId)) {
                    shape.add(sh);
                } else {
                    checkCacheList(userId, sh);
                }
            }
            pageData.shapes = shape;

            if (boardView != null) {
                boardView.updatePageView(page);
            }
        }

    }

    @Override
    public void notifyWbMoveShape(String boardId, int page, ArrayList<WBShapePos> posLt, String userId) {
        if (!mPageDataMap.containsKey(boardId))
            return;
        ArrayList<WBPageData> pageDatas = mPageDataMap.get(boardId);
        if (page < 0 || pageDatas.size() <= page) {
            return;
        }
        WBPageData pageData = pageDatas.get(page);
        if (pageData == null) {
            return;
        }
        HashMap<String, WBShapePos> shapePosHashMap = new HashMap<>();
        for (WBShapePos pos : posLt) {
            shapePosHashMap.put(pos.sId, pos);
        }
        for (WBShapeData data : pageData.shapes) {
            if (shapePosHashMap.containsKey(data.sId)) {
                WBShapePos shapePos = shapePosHashMap.get(data.sId);
                if (shapePos != null) {
                    data.left = shapePos.left;
                    data.top = shapePos.top;
                    checkCacheList(userId, data);
                }
            }
        }

        BoardView boardView = getBoardView(boardId);
        if (boardView != null) {
            boardView.updatePageView(page);
        }
    }

    @Override
    public void notifyWbCurrentPos(String boardId, float x, float y, String userId) {
        if (QualerexVideoMeeting.getInstance().getMyUserID().equals(userId)) {
            return;
        }
        BoardView boardView = getBoardView(boardId);
        if (boardView == null || boardView.getBoardViewAttr().followPage) {
            for (BoardView view : mBoardViewList) {
                if (boardId.equals(view.getBoardID())) {
                    view.setPosChange(x, y);
                }
            }
        }
    }

    @Override
    public void notifyViewScaleChanged(String boardId, int scale, String userId) {
        if (QualerexVideoMeeting.getInstance().getMyUserID().equals(userId)) {
            return;
        }
        BoardView boardView = getBoardView(boardId);
        if (boardView == null || boardView.getBoardViewAttr().followScale) {
            for (BoardView view : mBoardViewList) {
                if (boardId.equals(view.getBoardID())) {
                    view.setViewScale(scale);
                }
            }
        }
    }

    /**
     * Returns null for an unknown board. A page past the end appends exactly one new page, however
     * far past it is, and returns that page. For example, with 2 pages a request for page 5 adds a
     * page at index 2.
     */
    private WBPageData getWbPageData(String boardId, int page) {
        ArrayList<WBPageData> pageDatas = mPageDataMap.get(boardId);
        WBPageData pageData = null;
        if (pageDatas != null) {
            if (page <= pageDatas.size() - 1) {
                pageData = pageDatas.get(page);
            } else {
                pageData = new WBPageData();
                pageDatas.add(pageData);
            }
        }
        return pageData;
    }

    /**
     * The list is a new one in HashMap order; the BoardInfo objects in it are the same ones kept
     * in mDescMap.
     */
    public ArrayList<BoardInfo> getAllBoard() {
        ArrayList<BoardInfo> boardList = new ArrayList();
        boardList.addAll(mDescMap.values());
        return boardList;
    }

    /**
     * Returns the stored list itself, so callers see later updates made by the notify handlers.
     */
    public ArrayList<WBPageData> getPageDatas(String boardId) {
        if (!mPageDataMap.containsKey(boardId))
            return null;
        return mPageDataMap.get(boardId);
    }

    public BoardInfo getBoardInfo(String boardId) {
        if (!mDescMap.containsKey(boardId))
            return null;
        return mDescMap.get(boardId);
    }

    /**
     * Gives null when no board is current or the current board has been closed.
     */
    public BoardInfo getCurrentBoardInfo() {
        return getBoardInfo(mCurBoardId);
    }

    public int getCurPixelMode() {
        return mCurPixelMode;
    }

    public void setCurPixelMode(int pixelMode) {
        mCurPixelMode = pixelMode;
    }

    public int getCurColorMode() {
        return mCurColorMode;
    }

    public void setCurColorMode(int colorMode) {
        mCurColorMode = colorMode;
    }

    public WB_SHAPE_TYPE getCurShapeType() {
        return mShapeType;
    }

    public void setCurShapeType(WB_SHAPE_TYPE shapeType) {
        mShapeType = shapeType;
    }

    public WB_SHAPE_TYPE getLastShapeType() {
        return mLastShapeType;
    }

    public void setLastShapeType(WB_SHAPE_TYPE shapeType) {
        mLastShapeType = shapeType;
    }

    /**
     * The newest entry moves to the redo list, where an 11th entry drops the oldest. The handler
     * sends the inverse request and flips the bean's action in place. For example, a user-added
     * shape recorded as ADD is deleted on undo and becomes DEL; redo then re-adds it and it
     * becomes ADD again. Local page lists are not touched here.
     */
    public void undo() {
        if (mUndoList.size() > 0) {
            int index = mUndoList.size() - 1;
            WBCacheShapeDataBean bean = mUndoList.get(index);

            mRedoList.add(bean);
            if (mRedoList.size() > 10) {
                mRedoList.remove(0);
            }

            switch (bean.getShapeAction()) {
                case ADD:
                    addCacheAction(bean);
                    break;
                case DEL:
                    delCacheAction(bean);
                    break;
                case MOVE:
                    moveCacheAction(bean);
                    break;
                case MODIFY:
                    modifyCacheAction(bean);
                    break;
            }

            mUndoList.remove(index);

            getInstance().notifyUndoChange();
            getInstance().notifyRedoChange();
        }
    }

    /**
     * The newest redo bean is replayed and pushed back onto the undo list through the capped
     * addUndoList, which also refreshes the undo state.
     */
    public void redo() {
        if (mRedoList.size() > 0) {
            int index = mRedoList.size() - 1;
            WBCacheShapeDataBean bean = mRedoList.get(index);

            switch (bean.getShapeAction()) {
                case ADD:
                    addCacheAction(bean);
                    break;
                case DEL:
                    delCacheAction(bean);
                    break;
                case MOVE:
                    moveCacheAction(bean);
                    break;
                case MODIFY:
                    modifyCacheAction(bean);
                    break;
            }

            addUndoList(bean);
            mRedoList.remove(index);
            getInstance().notifyRedoChange();
        }
    }

    /**
     * Sends lastAttr, then swaps the two strings so the next replay reverts again. For example,
     * with attr "B" and lastAttr "A", it sends "A" and leaves attr "A" and lastAttr "B".
     */
    private void modifyCacheAction(WBCacheShapeDataBean bean) {
        WBShapeData shapeData = bean.getShapeData();
        modifyTextShape(bean.getBoardID(), bean.getPage(), shapeData.sId, shapeData.lastAttr);
        String att = shapeData.getAttr();
        shapeData.setAttr(shapeData.lastAttr);
        shapeData.lastAttr = att;
    }

    /**
     * Re-adds the same shape data and marks the bean ADD, so the next replay of this bean deletes
     * it.
     */
    private void delCacheAction(WBCacheShapeDataBean bean) {
        bean.setShapeAction(WB_SHAPE_ACTION.ADD);
        addShape(bean.getBoardID(), bean.getPage(), bean.getShapeData());
    }

    /**
     * Marks the bean DEL so the next replay re-adds the shape, and sends a delete for its ID.
     */
    private void addCacheAction(WBCacheShapeDataBean bean) {
        bean.setShapeAction(WB_SHAPE_ACTION.DEL);
        delShape(bean.getBoardID(), bean.getPage(), bean.getShapeData().sId);
    }

    /**
     * Sends the previous position, then swaps current and last. For example, left 10 and lastLeft
     * 50 sends 50, then stores left 50 and lastLeft 10.
     */
    private void moveCacheAction(WBCacheShapeDataBean bean) {
        WBShapeData shapeData = bean.getShapeData();
        moveShape(bean.getBoardID(), bean.getPage(), shapeData.sId,
                shapeData.lastLeft, shapeData.lastTop);
        int left = shapeData.left;
        int top = shapeData.top;

        shapeData.left = shapeData.lastLeft;
        shapeData.top = shapeData.lastTop;

        shapeData.lastLeft = left;
        shapeData.lastTop = top;
    }

    /**
     * Wraps one ID in the page-to-IDs map format that notifyWbDelShape receives.
     */
    protected void delShape(String boardId, int page, String shapeId) {
        HashMap<Integer, ArrayList<String>> layerShapeList = new HashMap<>();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(shapeId);
        layerShapeList.put(page, arrayList);
        QualerexVideoMeeting.getInstance().delShape(boardId, layerShapeList);
    }

    public void clearUndoList() {
        mUndoList.clear();
        notifyUndoChange();
    }

    /**
     * Records a local edit. The replay handlers read lastAttr, lastLeft and lastTop from
     * shapeData, so those fields must hold the prior values when MODIFY or MOVE entries are
     * recorded.
     */
    public void addUndoList(String boardId, int page, WBShapeData shapeData, WB_SHAPE_ACTION action) {
        WBCacheShapeDataBean bean = new WBCacheShapeDataBean();
        bean.setBoardID(boardId);
        bean.setPage(page);
        bean.setShapeData(shapeData);
        bean.setShapeAction(action);
        addUndoList(bean);
    }

    /**
     * The list holds at most 10 entries: an 11th push removes index 0.
     */
    private void addUndoList(WBCacheShapeDataBean bean) {
        mUndoList.add(bean);
        if (mUndoList.size() > 10) {
            mUndoList.remove(0);
        }
        notifyUndoChange();
    }

    /**
     * Runs only for changes from other users. It drops every entry up to and including the last
     * one naming this shape and keeps only the later entries. For example, undo [a, b, a, c] with
     * a remote change to a becomes [c]. The redo list is pruned the same way.
     */
    private void checkCacheList(String userId, WBShapeData sh) {
        if (!QualerexVideoMeeting.getInstance().getMyUserID().equals(userId)) {
            ArrayList<WBCacheShapeDataBean> undoList = new ArrayList<>();
            for (WBCacheShapeDataBean bean : mUndoList) {
                undoList.add(bean);
                if (bean.getShapeData().sId.equals(sh.sId)) {
                    undoList.clear();
                }
            }
            mUndoList.clear();
            mUndoList.addAll(undoList);
            notifyUndoChange();

            ArrayList<WBCacheShapeDataBean> redoList = new ArrayList<>();
            for (WBCacheShapeDataBean bean : mRedoList) {
                redoList.add(bean);
                if (bean.getShapeData().sId.equals(sh.sId)) {
                    redoList.clear();
                }
            }
            mRedoList.clear();
            mRedoList.addAll(redoList);
            notifyRedoChange();
        }
    }

    /**
     * Only the callback of the current board's first view is told. With no view or no callback,
     * the state is still readable through getUndoEnableState.
     */
    public void notifyUndoChange() {
        BoardView boardView = getBoardView(mCurBoardId);
        if (boardView == null) {
            return;
        }
        BoardView.BoardViewCallback callback = boardView.getBoardViewCallback();
        if (callback == null) {
            return;
        }
        callback.notifyUndoEnableChanged(mUndoList.size() > 0);


    }

    public void clearRedoList() {
        mRedoList.clear();
        notifyRedoChange();
    }

    /**
     * Same as notifyUndoChange, but for the redo list.
     */
    public void notifyRedoChange() {
        BoardView boardView = getBoardView(mCurBoardId);
        if (boardView == null) {
            return;
        }
        BoardView.BoardViewCallback callback = boardView.getBoardViewCallback();
        if (callback == null) {
            return;
        }
        callback.notifyRedoEnableChanged(mRedoList.size() > 0);
    }

    public boolean getRedoEnableState() {
        return mRedoList.size() > 0;
    }

    public boolean getUndoEnableState() {
        return mUndoList.size() > 0;
    }

    /**
     * The scale is sent to the server only when no view shows the current board or that view's
     * asyncScale is set.
     */
    public void setViewScale(int scale) {
        BoardView boardView = getBoardView(mCurBoardId);
        if (boardView == null || boardView.getBoardViewAttr().asyncScale) {
            QualerexVideoMeeting.getInstance().setWBScale(mCurBoardId, scale);
        }
    }

    /**
     * Same gate as setViewScale, using asyncPage.
     */
    public void setWBCurrentPos(float x, float y) {
        BoardView boardView = getBoardView(mCurBoardId);
        if (boardView == null || boardView.getBoardViewAttr().asyncPage) {
            QualerexVideoMeeting.getInstance().setWBCurrentPos(mCurBoardId, x, y);
        }
    }

    public void updateBoardExInfo(String boardId, String boardExtra) {
        QualerexVideoMeeting.getInstance().updateBoardExInfo(boardId, boardExtra);
    }

    public void closeBoard(String boardId) {
        QualerexVideoMeeting.getInstance().closeBoard(boardId);
    }

    public void setCurrentBoard(String boardId) {
        QualerexVideoMeeting.getInstance().setCurrentBoard(boardId);
    }

    public String getCurWb() {
        return QualerexVideoMeeting.getInstance().getCurrentBoard();
    }

    /**
     * The view's callback is told first, with our own user ID; the page is then recorded locally.
     * No server request is sent here.
     */
    public void setCurrentPage(String boardId, int page) {

        BoardView boardView = getBoardView(boardId);

        if (boardView != null && boardView.getBoardViewCallback() != null)
            boardView.getBoardViewCallback().notifyBoardCurPageChanged(page, QualerexVideoMeeting.getInstance().getMyUserID());
        onSetCurrentPage(boardId, page);
    }

    /**
     * An unknown board ID is ignored.
     */
    public void onSetCurrentPage(String boardId, int page) {
        BoardInfo desc = getBoardInfo(boardId);
        if (desc != null) {
            if (desc.curPage != page) {
                desc.curPage = page;
            }
        }
    }

    protected void addShape(String boardId, int page, WBShapeData shapeData) {
        QualerexVideoMeeting.getInstance().addShape(boardId, page, shapeData);
    }

    protected void appendShape(String boardId, int page, String sId, byte[] shapedat) {
        QualerexVideoMeeting.getInstance().appendShapeDat(boardId, page, sId, shapedat);
    }

    public void modifyTextShape(String boardId, int page, String shapeId, String attr) {
        QualerexVideoMeeting.getInstance().modifyShapeAttr(boardId, page, shapeId, attr);
    }

    public void moveShape(String boardId, int page, String shapeId, int desLeft, int desTop) {
        ArrayList<WBShapePos> shapePosArrayList = new ArrayList<>();
        WBShapePos shapePos = new WBShapePos();
        shapePos.sId = shapeId;
        shapePos.left = desLeft;
        shapePos.top = desTop;
        shapePosArrayList.add(shapePos);
        QualerexVideoMeeting.getInstance().moveShape(boardId, page, shapePosArrayList);
    }

    /**
     * Collects every shape ID keyed by pageId, not by list index, and sends one delete request.
     * Unlike the per-page overload, this one leaves the undo/redo history alone.
     */
    public void clearShape(String boardID) {
        if (!mPageDataMap.containsKey(boardID))
            return;
        HashMap<Integer, ArrayList<String>> layerShapeList = new HashMap<>();
        ArrayList<WBPageData> pageDataList = mPageDataMap.get(boardID);
        for (WBPageData data : pageDataList) {
            ArrayList<String> shapeList = new ArrayList<>();
            for (WBShapeData shapeData : data.shapes) {
                shapeList.add(shapeData.sId);
            }
            layerShapeList.put(data.pageId, shapeList);
        }
        QualerexVideoMeeting.getInstance().delShape(boardID, layerShapeList);
    }

    /**
     * History is cleared first, even when the board is unknown or the page is out of range. Null
     * shapes are skipped.
     */
    public void clearShape(String boardID, int page) {
        clearUndoList();
        clearRedoList();
        if (!mPageDataMap.containsKey(boardID))
            return;
        HashMap<Integer, ArrayList<String>> layerShapeList = new HashMap<>();
        ArrayList<WBPageData> pageDataList = mPageDataMap.get(boardID);
        if (page < pageDataList.size()) {
            WBPageData data = pageDataList.get(page);
            ArrayList<String> shapeList = new ArrayList<>();
            for (WBShapeData shapeData : data.shapes) {
                if (shapeData == null) {
                    Log.d("", "clearShape shape:" + shapeData);
                    continue;
                }
                shapeList.add(shapeData.sId);
            }
            layerShapeList.put(data.pageId, shapeList);
            QualerexVideoMeeting.getInstance().delShape(boardID, layerShapeList);
        }
    }

    /**
     * Modes 1 to 3 give 2 to the power of the mode (2, 4, 8). Mode 0 and any other value give 1.
     */
    public int getPixel() {
        int pixel = 1;
        switch (mCurPixelMode) {
            case 1:
                pixel = 2;
                break;
            case 2:
                pixel = 4;
                break;
            case 3:
                pixel = 8;
                break;
            default:
                pixel = 1;
                break;
        }
        return pixel;
    }

    /**
     * Mode 2, the initial value of mCurColorMode, and any unlisted value fall to the default
     * "#FF0000".
     */
    public String getColor() {
        String color = "";
        switch (mCurColorMode) {
            case 0:
                color = "#F0F0F0";
                break;
            case 1:
                color = "#7B7B7B";
                break;
            case 3:
                color = "#FF6B00";
                break;
            case 4:
                color = "#FFB800";
                break;
            case 5:
                color = "#68DB00";
                break;
            case 6:
                color = "#00DDFF";
                break;
            case 7:
                color = "#007FFF";
                break;
            case 8:
                color = "#BD00FF";
                break;
            case 9:
                color = "#FF00F4";
                break;
            default:
                color = "#FF0000";
                break;
        }
        return color;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 15sp at scaledDensity
     * 1.5 gives 22.5 + 0.5 = 23.
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int getDefaultFontSize() {
        return 45;
    }

    /**
     * Each point uses two readShort calls, x then y, so size 3 reads six shorts. Any exception,
     * including a stream that is not a WBDataInputStream or one that ends early, is caught, and
     * the points read so far are returned.
     */
    protected ArrayList<Point> parseData(DataInputStream dataInputStream, int size) {
        ArrayList<Point> res = new ArrayList<>();
        try {
            WBDataInputStream dis = (WBDataInputStream) dataInputStream;
            for (int i = 0; i < size; i++) {
                int s_x = dis.readShort();
                int s_y = dis.readShort();

                Point p = new Point(s_x, s_y);
                res.add(p);

                if (res.size() >= size) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Clearing mInstance makes the next getInstance build and register a fresh helper. This
     * instance keeps its views, undo/redo lists and tool settings.
     */
    public void end() {
        QualerexVideoMeeting.getInstance().unregisterCallback(this);
        mInstance = null;
        mCurBoardId = "";
        sId = "";
        mDescMap.clear();
        mPageDataMap.clear();
    }
}
