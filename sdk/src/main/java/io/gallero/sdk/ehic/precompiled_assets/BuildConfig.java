package io.gallero.sdk.ehic.precompiled_assets;

public final class BuildConfig {
  /** Whether this is a debug build. */
  public static final boolean DEBUG = false;

  /** Build type of the library, e.g., "release". */
  public static final String BUILD_TYPE = "release";
  /** The library's package name. */
  public static final String LIBRARY_PACKAGE_NAME = "io.gallero.sdk.ehic.precompiled_assets";
}
