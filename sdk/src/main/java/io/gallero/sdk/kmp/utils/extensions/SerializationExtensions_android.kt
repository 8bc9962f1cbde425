/*
 * Converts a kotlinx JsonObject to an org.json JSONObject by reparsing its serialized text.
 */
package io.gallero.sdk.kmp.utils.extensions

import kotlinx.serialization.json.JsonObject

import org.json.JSONObject

public fun JsonObject.toJSONObject(): JSONObject {
    return JSONObject(this.toString())
}
