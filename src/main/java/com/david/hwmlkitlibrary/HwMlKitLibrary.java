package com.david.hwmlkitlibrary;

/**
 *  华为开放能力
 */
public class HwMlKitLibrary {
}
