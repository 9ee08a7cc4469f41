package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板信息
 *
 */
public class BoardInfo {
    /**
     * Defaults describe a single-page plain whiteboard of 1280x720 at scale 1, showing page 0 of
     * 1.
     */
    public BoardInfo() {
        boardID		= "";									// 白板ID
        wType		= WB_TYPE.WB_WHITE;			// 白板类型
        imgType		= WB_IMG_TYPE.WD_IMG;		// 文档类型，白板时为WD_IMG
        owner		= "";									// 白板所有者
        width		= 1280;									// 白板宽度
        height		= 720;									// 白板高度
        // Scale is an int, so only whole-number zoom factors can be held here.
        scale		= 1;									// 白板缩放比例
        pageCount	= 1;									// 总页面数
        pageMode	= 0;									// 页面模式，0-整页模式，1-分页模式
        // curPage is zero-based, so valid values run from 0 to pageCount - 1.
        curPage		= 0;									// 当前页面索引，从0开始
    }

    public String boardID;				// 白板ID
    public WB_TYPE wType;				// 白板类型
    public WB_IMG_TYPE imgType;		// 文档类型，白板时为WD_IMG
    public String owner;                // 白板所有者
    public int width;					// 白板宽度
    public int height;					// 白板高度
    public int scale;					// 白板缩放比例
    public int pageCount;				// 总页面数
    public int pageMode;				// 页面模式，0-整页模式，1-分页模式
    public int curPage;					// 当前页面索引，从0开始

    /**
     * 预留字段
     */
    public String extInfo;		// ext tag.
    /**
     * xPos and yPos are not set by the constructor and so start at 0.
     */
    public float xPos;
    public float yPos;
}
