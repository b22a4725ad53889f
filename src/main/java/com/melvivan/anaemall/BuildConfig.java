package com.melvivan.anaemall;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvivan.anaemall";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "baidu";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "3.7.7";
}
