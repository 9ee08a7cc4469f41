package com.zalrorex.meetinglibrary;

/**
 * Ids of the bindable properties and layout variables that the binding classes observe; 0 means
 * every property.
 */
public class BR {
    public static final int _all = 0;
    public static final int countDownTips = 1;
    public static final int entity = 2;
    public static final int remind = 3;
    public static final int time = 4;
    public static final int title = 5;
    public static final int topTipsStr = 6;
}
