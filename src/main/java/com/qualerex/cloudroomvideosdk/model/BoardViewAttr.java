/*
 * Holds the per-user view flags for a whiteboard; every flag starts false, so a new instance
 * leaves the board editable and lets the user turn pages and zoom.
 */
package com.qualerex.cloudroomvideosdk.model;

/**
 * 白板对应的视图属性
 *
 */
public class BoardViewAttr {
    /**
     * 构造函数
     */
    public BoardViewAttr() {
        readOnly = false;
        asyncPage = false;
        followPage = false;
        asyncScale = false;
        followScale = false;
    }

    /**
     * 该白板对用户是否只读，只读情况下白板用户不能编辑
     */
    public boolean readOnly;
    /**
     * 是否同步页面，同步页面时用户不能翻页
     */
    public boolean asyncPage;
    /**
     * 是否跟随主讲人页面，跟随主讲人页面时用户不能翻页
     */
    public boolean followPage;
    /**
     * 是否同步缩放，同步缩放时用户不能进行缩放操作
     */
    public boolean asyncScale;
    /**
     * 是否跟随主讲人缩放，跟随主讲人缩放时用户不能进行缩放操作
     */
    public boolean followScale;
};
