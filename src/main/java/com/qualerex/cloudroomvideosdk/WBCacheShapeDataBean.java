/*
 * Holds one cached whiteboard shape change: the board ID, page number, kind of action and shape
 * data. It has plain getters and setters with no checks, and shapeData starts as null.
 */
package com.qualerex.cloudroomvideosdk;

public class WBCacheShapeDataBean {
    private String boardID;
    private int page;
    private WB_SHAPE_ACTION shapeAction;//形状操作类型
    private WBShapeData shapeData = null;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public WBShapeData getShapeData() {
        return shapeData;
    }

    public void setShapeData(WBShapeData shapeData) {
        this.shapeData = shapeData;
    }

    public WB_SHAPE_ACTION getShapeAction() {
        return shapeAction;
    }

    public void setShapeAction(WB_SHAPE_ACTION shapeAction) {
        this.shapeAction = shapeAction;
    }
}
