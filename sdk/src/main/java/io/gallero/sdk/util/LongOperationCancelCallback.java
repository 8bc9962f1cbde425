package io.gallero.sdk.util;

/**
 * Asked during a long operation (PDF page extraction, OCR) whether the caller has cancelled it.
 * A Java interface, so Kotlin callers may read it as {@code isCanceled()} or as {@code isCanceled}.
 */
public interface LongOperationCancelCallback {
    boolean isCanceled();
}
