package com.vellarex.framework;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vellarex.framework";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String URL = "https://www.app-host.example/ws-gj-jkzg";
  public static final String APK_DOWNLOAD_SUFFIX = "ajkzg_rls";
}
