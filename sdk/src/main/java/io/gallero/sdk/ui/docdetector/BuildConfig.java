package io.gallero.sdk.ui.docdetector;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "io.gallero.sdk.ui.docdetector";
    public static final String BUILD_TYPE = "release";
}
