/*
 * Receives word when the network becomes reachable and when it is lost.
 */
package com.zalrorex.meetinglibrary.component;

/**
 * 联网成功与失败的回调接口
 */
public interface NetworkCallback {

    void isArival();

    void isLost();

}
