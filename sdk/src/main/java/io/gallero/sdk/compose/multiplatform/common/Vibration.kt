/*
 * Holds one vibration on/off flag. It is read from a map or JsonObject, where a missing "enabled"
 * key means false, and is written back as one JSON field.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class Vibration(
    var enabled: Boolean = false
) {

    companion object {
        fun default() = Vibration()
    }

    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else false,
    )

    constructor(json: JsonObject) : this(json.toMap())

    fun toJson() = buildJsonObject {
        put("enabled", enabled)
    }

}
