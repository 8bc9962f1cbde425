/*
 * Builds a JSON object holding one key and value.
 */
package io.gallero.sdk.barcode

import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

object JsonHelper {
    @JvmStatic
    fun singleEntryJson(configuration: ToJsonConfiguration, name: String, key: String, value: String?): JSONObject {
        return JSONObject().also {
            // With a null value, put removes the key, so the object stays empty.
            it.put(key, value)
        }
    }
}
