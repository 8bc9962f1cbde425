/*
 * Builds JSON payloads for results and delivers them to a delegate's resolve or reject callback on
 * the main thread. Success and cancel both resolve with a status field, while failure rejects with
 * only a message. The JSON is built on the calling thread and only the callback is posted. A null
 * delegate makes each helper return without sending anything; success and failure log before that
 * check, but cancel does not log.
 */
package io.gallero.sdk_wrapper.interfaces

import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBWrapperResultStatus
import org.json.JSONObject

interface SBWrapperResultDelegate {
    companion object {
        private const val statusKey = "status"
        private const val resultKey = "data"
        private const val errorMessageKey = "message"

        /**
         * The payload always holds the status, plus the result under key only when it is non-null.
         * For example, result 5 with the default key gives status plus "data": 5, while a null
         * result gives status alone.
         */
        internal fun sendSuccessOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            result: Any?,
            key: String = resultKey
        ) {
            LoggerProvider.getLogger().i(SBWrapper.loggerTag, "Send success for delegate: $resultDelegate with result: $result")
            // Logging comes before this check, so a call with no delegate still leaves a log
            // entry.
            resultDelegate ?: return
            val resultAsJSON = JSONObject()
            resultAsJSON.put(statusKey, SBWrapperResultStatus.OK.toString())
            if (result != null) {
                resultAsJSON.put(key, result)
            }
            io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils.runOnMainThread {
                resultDelegate.didResolvePromise(resultAsJSON)
            }
        }

        internal fun sendFailureOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            exception: Exception,
        ) {
            // The exception's message may be null; the overload below turns that into an empty
            // string.
            sendFailureOnMainThread(resultDelegate, exception.message)
        }

        internal fun sendFailureOnMainThread(
            resultDelegate: SBWrapperResultDelegate?,
            message: String?
        ) {
            LoggerProvider.getLogger().e(SBWrapper.loggerTag, "Send failure for delegate: $resultDelegate with message: $message")
            resultDelegate ?: return
            val resultAsJSON = JSONObject()
            // The rejection payload has no status key, only the message, which is empty when none
            // was given.
            resultAsJSON.put(errorMessageKey, message.orEmpty())
            io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils.runOnMainThread {
                resultDelegate.didRejectPromise(resultAsJSON)
            }
        }

        /**
         * Cancellation resolves rather than rejects, so receivers must read the status field to
         * tell it from success.
         */
        internal fun sendCanceledOnMainThread(resultDelegate: SBWrapperResultDelegate?, message: String? = null) {
            resultDelegate ?: return
            val resultAsJSON = JSONObject()
            resultAsJSON.put(statusKey, SBWrapperResultStatus.CANCELED.toString())
            if (message != null) {
                // The message is added only when given, so the default call sends status alone.
                resultAsJSON.put(errorMessageKey, message)
            }
            io.gallero.sdk_wrapper.utils.SBWrapperCommonUtils.runOnMainThread {
                resultDelegate.didResolvePromise(resultAsJSON)
            }
        }
    }

    /**
     * Receives success and cancel payloads; the helpers above always call it on the main thread.
     */
    fun didResolvePromise(resultAsJSON: JSONObject)
    fun didRejectPromise(errorAsJSON: JSONObject)
}
