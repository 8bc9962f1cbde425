/*
 * Holds two integer timing settings, both zero by default, read from a JSON object or a map and
 * written back by toJson.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class Timeouts(
    var autoCancelTimeout: Int = 0,
    var initialScanDelay: Int = 0,
) {
    constructor(json: JsonObject) : this(json.toMap())

    /**
     * Any Number is accepted and cut down by toInt, so 2.9 becomes 2; an absent key gives 0, while
     * a null value makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        autoCancelTimeout = if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
        initialScanDelay = if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0,
    )

    fun toJson(): JsonObject = buildJsonObject {
        put("autoCancelTimeout", autoCancelTimeout)
        put("initialScanDelay", initialScanDelay)
    }

    companion object {
        fun default(): Timeouts = Timeouts()
    }
}
