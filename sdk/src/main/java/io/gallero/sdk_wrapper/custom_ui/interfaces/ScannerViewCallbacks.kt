/*
 * Lets a host take a scanner view's results and errors.
 */
package io.gallero.sdk_wrapper.custom_ui.interfaces

interface ScannerViewCallbacks<T> {
    fun onSuccessResult(result: T)
    fun onError(error: Throwable)
}
