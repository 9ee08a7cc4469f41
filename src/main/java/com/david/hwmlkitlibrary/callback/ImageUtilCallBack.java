/*
 * Single-method listener interface that hands a caller a save path as a String.
 */
package com.david.hwmlkitlibrary.callback;

public interface ImageUtilCallBack {

    void callSavePath(String savePath);

}
