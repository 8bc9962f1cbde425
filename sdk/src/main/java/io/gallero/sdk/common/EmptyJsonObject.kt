package io.gallero.sdk.common

import org.json.JSONObject

/**
 * Starts the JSON object that a toJson fills, for a class whose fields need none of the
 * serialization settings it was given.
 */
object EmptyJsonObject {
    @JvmStatic
    fun create(config: ToJsonConfiguration, name: String): JSONObject = JSONObject()
}
