package io.gallero.sdk.util.log

import android.content.Context
import android.util.Log

/**
 * The SDK's logger when logging is switched on (`withLogging(true)`): writes to Android's log,
 * tagged with the caller's tag.
 */
class DebugLog(context: Context) : Logger {
    private val appTag = context.packageName ?: "GalleroSDK"

    override fun d(tag: String?, message: String?) {
        Log.d(tag ?: appTag, message ?: "")
    }

    override fun w(tag: String?, message: String?) {
        Log.w(tag ?: appTag, message ?: "")
    }

    override fun e(tag: String?, message: String?) {
        Log.e(tag ?: appTag, message ?: "")
    }

    override fun i(tag: String?, message: String?) {
        Log.i(tag ?: appTag, message ?: "")
    }

    override fun logException(e: Throwable?) {
        Log.e(appTag, e?.message ?: "exception", e)
    }

    override fun logMethod() {
        // The calling method is two frames above this one.
        val caller = Thread.currentThread().stackTrace.getOrNull(3)
        Log.v(appTag, caller?.let { "${it.className}.${it.methodName}" } ?: "")
    }
}
