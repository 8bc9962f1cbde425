/*
 * Builds the result maps that a native bridge hands back through a delegate: every helper tags its
 * map with a "status" key, and only failures go through the reject callback.
 */
package io.gallero.sdk.sdk_native_wrapper.base

interface SBNWProxyDelegate {
    fun didResolvePromise(result: Map<String, Any?>)
    fun didRejectPromise(error: Map<String, Any?>)

    companion object {
        internal fun sendSuccess(delegate: SBNWProxyDelegate, data: Map<String, Any?>) {
            // Copies the input so the caller's map is untouched; a "status" key already in data is
            // overwritten.
            val result = data.toMutableMap()
            result["status"] = "OK"
            delegate.didResolvePromise(result)
        }

        internal fun sendSuccessWithMetadata(
            delegate: SBNWProxyDelegate,
            data: Map<String, Any?>,
            metaData: Map<String, Any>
        ) {
            val result = data.toMutableMap()
            result["status"] = "OK"
            result["metadata"] = metaData
            delegate.didResolvePromise(result)
        }

        internal fun sendFailure(delegate: SBNWProxyDelegate, error: String) {
            val result = mapOf("status" to "ERROR", "message" to error)
            delegate.didRejectPromise(result)
        }

        // Cancellation resolves rather than rejects.
        internal fun sendCanceled(delegate: SBNWProxyDelegate) {
            delegate.didResolvePromise(mapOf("status" to "CANCELED"))
        }
    }
}
