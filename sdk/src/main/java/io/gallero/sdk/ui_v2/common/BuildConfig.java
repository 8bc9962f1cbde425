package io.gallero.sdk.ui_v2.common;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String LIBRARY_PACKAGE_NAME = "io.gallero.sdk.ui_v2.common";
}
