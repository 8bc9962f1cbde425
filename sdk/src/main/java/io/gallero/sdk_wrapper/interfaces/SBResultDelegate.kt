/*
 * Defines the callback through which wrapper operations resolve or reject a promise with a JSON
 * payload, along with companion helpers that build these payloads and deliver them inside
 * SBCommonUtils.runOnMainThread. Every success path goes through dispatchSuccess. Under the DS SDK
 * type, and unless the call is wrapped, the caller's own object gets a status key (and metadata)
 * added to it; otherwise a new {status: OK, data: result} object is built. Failures produce either
 * {message} or the JSON of an SBWrapperError. Cancellation resolves rather than rejects. The
 * instance defaults forward to the companion overloads with this.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBResultStatus
import io.gallero.sdk_wrapper.enums.SBSDKType
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils as SBCommonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implementations receive didResolvePromise and didRejectPromise from inside runOnMainThread
 * blocks, never directly from the worker thread.
 */
interface SBResultDelegate {

    fun didResolvePromise(resultAsJSON: JSONObject)
    fun didRejectPromise(errorAsJSON: JSONObject)

    // The newer operations reply through the delegate itself.
    fun sendResultOnMainThread(result: Any?) = sendResultOnMainThread(this, result)

    /**
     * A Throwable argument resolves to the Throwable companion overload, so this produces
     * SBWrapperError JSON rather than the {message} shape.
     */
    fun sendFailureOnMainThread(throwable: Throwable) = sendFailureOnMainThread(this, throwable)

    /**
     * A null result gives {status: OK} in both branches of dispatchSuccess: in DS it becomes an
     * empty object, otherwise the data key is skipped.
     */
    fun sendSuccessOnMainThread() = sendSuccessOnMainThread(this)

    companion object {

        const val STATUS_KEY = "status"
        const val RESULT_KEY = "data"
        const val METADATA_KEY = "metadata"
        const val ERROR_MESSAGE_KEY = "message"

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate) {
            dispatchSuccess(resultDelegate, null, null, RESULT_KEY)
        }

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate, result: JSONObject) {
            dispatchSuccess(resultDelegate, result, null, RESULT_KEY)
        }

        // Metadata reaches the payload only in the DS branch of dispatchSuccess; the other branch
        // ignores it.
        internal fun sendSuccessOnMainThreadWithMetadata(resultDelegate: SBResultDelegate, result: JSONObject, metadata: JSONObject) {
            dispatchSuccess(resultDelegate, result, metadata, RESULT_KEY)
        }

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate, result: JSONArray) {
            dispatchSuccess(resultDelegate, result, null, RESULT_KEY)
        }

        internal fun sendSuccessOnMainThread(resultDelegate: SBResultDelegate, result: String) {
            dispatchSuccess(resultDelegate, result, null, RESULT_KEY)
        }

        internal fun sendFailureOnMainThread(resultDelegate: SBResultDelegate, exception: Exception) {
            // The cause's message wins. For example, a cause saying "disk full" inside an
            // exception saying "read failed" sends {message: "disk full"}; if both messages are
            // null, the payload is {message: ""}.
            val message: String? = exception.cause?.message ?: exception.message
            sendFailureOnMainThread(resultDelegate, message)
        }

        /**
         * The newer operations send every result as {status: OK, data: result} and report any
         * throwable as the wrapper error's code and message.
         */
        internal fun sendResultOnMainThread(delegate: SBResultDelegate, result: Any?) {
            // wrapped = true forces the {status, data} branch regardless of sdkType.
            dispatchSuccess(delegate, result, null, RESULT_KEY, wrapped = true)
        }

        /**
         * A ready-to-use screen's result: {status: OK, data: result}, as the newer operations send.
         */
        internal fun sendResultWithStatusOnMainThread(resultDelegate: SBResultDelegate, result: Any?) =
            sendResultOnMainThread(resultDelegate, result)

        internal fun sendFailureOnMainThread(delegate: SBResultDelegate, throwable: Throwable) {
            // The error JSON is built on the calling thread before posting, so only the delegate
            // call runs on the main thread.
            val error = SBWrapperError(throwable)
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Send failure for delegate: $delegate with $error")
            val errorJson = error.toJson()
            SBCommonUtils.runOnMainThread {
                rejectOnMain(delegate, errorJson)
            }
        }

        internal fun sendFailureOnMainThread(resultDelegate: SBResultDelegate, message: String?) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Send failure for delegate: $resultDelegate with message: $message")
            // A null message is stored as an empty string, so the message key is always present in
            // the payload.
            val thisApply = JSONObject().apply {
                put(ERROR_MESSAGE_KEY, message ?: "")
            }
            SBCommonUtils.runOnMainThread {
                rejectOnMain(resultDelegate, thisApply)
            }
        }

        internal fun sendCanceledOnMainThread(resultDelegate: SBResultDelegate, message: String? = null) {
            val thisApply = JSONObject().apply {
                // Cancellation is delivered through didResolvePromise with status CANCELED, and
                // the message key is added only when a message is given.
                put(STATUS_KEY, SBResultStatus.CANCELED.toString())
                if (message != null) {
                    put(ERROR_MESSAGE_KEY, message)
                }
            }
            SBCommonUtils.runOnMainThread {
                resolveAppliedOnMain(resultDelegate, thisApply)
            }
        }

        private fun dispatchSuccess(
            resultDelegate: SBResultDelegate,
            result: Any?,
            metadata: JSONObject?,
            key: String,
            wrapped: Boolean = false
        ) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Send success for delegate: $resultDelegate with result: $result")
            // The DS branch requires result to be a JSONObject or null, since the cast throws for
            // any other type. It adds keys to the caller's object itself, and a null result
            // becomes a fresh empty object.
            if (SBWrapper.sdkType == SBSDKType.DS && !wrapped) {
                val resultJson = (result ?: JSONObject()) as JSONObject
                resultJson.put(STATUS_KEY, SBResultStatus.OK.toString())
                if (metadata != null) {
                    resultJson.put(METADATA_KEY, metadata)
                }
                SBCommonUtils.runOnMainThread {
                    resolveResultOnMain(resultDelegate, resultJson)
                }
            } else {
                // For example, the result "abc" yields {status: OK, data: "abc"}, with status set
                // from SBResultStatus.OK.
                val resultJson = JSONObject().apply {
                    put(STATUS_KEY, SBResultStatus.OK.toString())
                    // When the result is null the data key is left out entirely, so the payload
                    // has status only.
                    if (result != null) {
                        put(key, result)
                    }
                }
                SBCommonUtils.runOnMainThread {
                    resolveApplyOnMain(resultDelegate, resultJson)
                }
            }
        }

        // This and the three helpers below only forward to the delegate, and each is called only
        // from within a runOnMainThread block.
        private fun resolveResultOnMain(resultDelegate: SBResultDelegate, resultJson: JSONObject) {
            resultDelegate.didResolvePromise(resultJson)
        }

        private fun resolveApplyOnMain(resultDelegate: SBResultDelegate, thisApply: JSONObject) {
            resultDelegate.didResolvePromise(thisApply)
        }

        private fun rejectOnMain(resultDelegate: SBResultDelegate, thisApply: JSONObject) {
            resultDelegate.didRejectPromise(thisApply)
        }

        private fun resolveAppliedOnMain(resultDelegate: SBResultDelegate, thisApply: JSONObject) {
            resultDelegate.didResolvePromise(thisApply)
        }
    }
}
