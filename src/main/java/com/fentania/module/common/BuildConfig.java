package com.fentania.module.common;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.fentania.module.common";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "1.0";
  public static final boolean LOG_DEBUG = true;
  public static final int VERSION_CODE = 1;
}
