package com.qualerex.cloudroomvideosdk;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

interface WBCallback {
    /**add shape*/
    void notifyWbAddShape(String boardID, int page, WBShapeData shape, String userID);

    /**delete shape array*/
    void notifyWbDelShape(String boardID, HashMap<Integer, ArrayList<String>> shapeID, String userID);

    /**change shape attribute*/
    void notifyWbModifyShapeAttr(String boardID, int page, String shapeID, String attrib, String userID);

    /**exist shape has moved*/
    void notifyWbMoveShape(String boardID, int page, ArrayList<WBShapePos> list, String userID);

    /**append stroke point data*/
    void notifyWbAppendShapeDat(String boardID, int page, String shapeID, byte[] dat, String userID);

    /**current pen position*/
    void notifyWbCurrentPos(String boardID, float pos_x, float pos_y, String userID);

    /**initialization of the board list*/
    void notifyWbInitAllBoardList(String curBoardID, ArrayList<BoardInfo> boardList);

    /**initialization of every whiteboard page's shapes*/
    void notifyWbInitPageDat(String boardId, List<WBPageData> pageList);

    /**zoom scale of view*/
    void notifyViewScaleChanged(String boardID, int scale, String userID);
}
