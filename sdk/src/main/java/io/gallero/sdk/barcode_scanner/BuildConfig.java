package io.gallero.sdk.barcode_scanner;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.gallero.sdk.barcode_scanner";
  public static final String BUILD_TYPE = "release";
}
