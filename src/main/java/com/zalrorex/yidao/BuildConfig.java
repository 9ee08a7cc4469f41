package com.zalrorex.yidao;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zalrorex.yidao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "platform";
  public static final int VERSION_CODE = 157;
  public static final String VERSION_NAME = "2.0.7";
  public static final String APP_REPLEASE = "false";
}
