/*
 * Lets a long-running operation poll whether its caller requested cancellation.
 */
package io.gallero.sdk.docprocessing

interface LongOperationCancelCallback {
    fun isCanceled(): Boolean
}
