/*
 * Shared helpers for the wrapper: main-thread dispatch, reading an optional regex barcode filter
 * from configuration JSON, and converting JSON to a mutable map.
 */
package io.gallero.sdk_wrapper.utils

import android.os.Handler
import android.os.Looper
import io.gallero.common.toMap
import org.json.JSONObject

object SBWrapperCommonUtils {
    internal fun runOnMainThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            // Off the main thread the runnable is queued, so this method returns before it runs.
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    internal fun extractBarcodeValueFilter(configurationAsJSON: JSONObject): Regex? {
        val filter = if (configurationAsJSON.has("barcodeValueFilter")) configurationAsJSON.getString("barcodeValueFilter") else null
        // A missing, empty or blank filter gives null. An invalid pattern makes toRegex throw.
        return if (filter.isNullOrBlank()) null else filter.toRegex()
    }

    @JvmStatic
    fun jsonToMap(jsonObject: JSONObject): MutableMap<String, Any> {
        return jsonObject.toMap().toMutableMap()
    }

}
