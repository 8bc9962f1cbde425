/*
 * Stores an aspect ratio as width and height doubles, each defaulting to 1.0, and converts it to
 * and from JSON.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Aspect ratio given as width and height. */
public data class AspectRatio(
    public var width: Double = 1.0,
    public var height: Double = 1.0,
) {
    /**
     * Any Number is accepted and widened, so an Int 16 becomes 16.0. A missing key gives 1.0, but
     * a null or non-numeric value throws at the cast.
     */
    public constructor(source: Map<String, Any?>) : this(
        width = if(source.containsKey("width")) (source.get("width") as Number).toDouble() else 1.0,
        height = if(source.containsKey("height")) (source.get("height") as Number).toDouble() else 1.0
    )

    public constructor(json: JsonObject) : this(json.toMap())

    public fun toJson(): JsonObject = buildJsonObject {
        put("width", width)
        put("height", height)
    }

    public companion object {
        public fun default(): AspectRatio = AspectRatio()
    }
}
