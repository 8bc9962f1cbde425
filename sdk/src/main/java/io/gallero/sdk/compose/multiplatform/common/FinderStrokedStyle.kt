/*
 * Holds a stroked finder style's stroke color, width and corner radius, and reads it from a map or
 * JSON object. toJson writes it back with a "_type" tag, and FinderStyle's factory matches that
 * tag to choose this subclass when rebuilding.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

public data class FinderStrokedStyle(
    public var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    public var strokeWidth: Double = 3.0,
    public var cornerRadius: Double = 10.0,
) : FinderStyle() {
    public override val _type: String = "FinderStrokedStyle"

    public companion object {
        public fun default_(): FinderStrokedStyle =
            FinderStrokedStyle()
    }

    public constructor(source: Map<String, Any?>) : this(
        strokeColor = when {
            // The key must be present with a String value. An absent key yields the white default,
            // while a null value throws on the cast.
            source.containsKey("strokeColor") -> GalleroColor((source["strokeColor"]) as String, false)
            else -> GalleroColor("#FFFFFFFF", false)
        },
        strokeWidth = when {
            // Integer or floating values both pass through Number, so 2 is stored as 2.0.
            source.containsKey("strokeWidth") -> ((source["strokeWidth"]) as Number).toDouble()
            else -> 3.0
        },
        cornerRadius = when {
            source.containsKey("cornerRadius") -> ((source["cornerRadius"]) as Number).toDouble()
            else -> 10.0
        },
    )

    public constructor(json: JsonObject) : this(json.toMap())

    public override fun toJson(): JsonObject = buildJsonObject {
        // The tag string has to stay identical to _type, or the map factory rejects the output.
        put("_type", "FinderStrokedStyle")
        put("strokeColor", this@FinderStrokedStyle.strokeColor.toJson())
        put("strokeWidth", this@FinderStrokedStyle.strokeWidth)
        put("cornerRadius", this@FinderStrokedStyle.cornerRadius)
    }
}
