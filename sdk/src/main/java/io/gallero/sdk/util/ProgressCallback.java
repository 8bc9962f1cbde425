package io.gallero.sdk.util;

/**
 * Told after each page of a long operation: the page's index and the number of pages.
 */
public interface ProgressCallback {
    void onPageProcessed(int page, int pageCount);
}
