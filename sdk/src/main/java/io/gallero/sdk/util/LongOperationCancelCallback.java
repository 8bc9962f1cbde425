package io.gallero.sdk.util;

/**
 * Asked before each page of a long operation (PDF import, page extraction); true stops the work
 * and discards what it wrote. Kotlin callers read it as {@code isCanceled} or {@code isCanceled()}.
 */
public interface LongOperationCancelCallback {
    boolean isCanceled();
}
