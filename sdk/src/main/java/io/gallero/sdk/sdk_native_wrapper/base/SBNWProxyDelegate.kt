/*
 * Builds status-tagged result maps and hands them to a delegate: success and cancellation resolve
 * the promise, and failure rejects it.
 */
package io.gallero.sdk.sdk_native_wrapper.base

/**
 * A delegate interface that receives the results of a computation by resolving or rejecting a promise.
 */
interface SBNWProxyDelegate {
    fun didResolvePromise(result: Map<String, Any?>)
    fun didRejectPromise(error: Map<String, Any>)

    companion object {
        internal fun sendSuccess(delegate: SBNWProxyDelegate, data: Map<String, Any?>) {
            // Copies data so that adding status leaves the caller's map unchanged; any status key
            // it already carries becomes OK.
            val result = data.toMutableMap()
            result["status"] = "OK"
            delegate.didResolvePromise(result)
        }

        internal fun sendFailure(delegate: SBNWProxyDelegate, error: String) {
            val result = mapOf("status" to "ERROR", "message" to error)
            delegate.didRejectPromise(result)
        }

        // Cancellation resolves rather than rejects, and carries only the CANCELED status.
        internal fun sendCanceled(delegate: SBNWProxyDelegate) {
            delegate.didResolvePromise(mapOf("status" to "CANCELED"))
        }
    }
}
