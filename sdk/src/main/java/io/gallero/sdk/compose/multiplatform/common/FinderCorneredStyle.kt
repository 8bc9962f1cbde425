/*
 * Holds a cornered finder style's stroke color, stroke width and corner radius, and converts it to
 * and from a map or JSON object. toJson writes a "_type" tag next to the three fields, and
 * FinderStyle's map factory reads that tag to rebuild this class.
 */
package io.gallero.sdk.compose.multiplatform.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

public data class FinderCorneredStyle(
    public var strokeColor: GalleroColor = GalleroColor("#FFFFFFFF", false),
    public var strokeWidth: Double = 3.0,
    public var cornerRadius: Double = 10.0,
) : FinderStyle() {
    public override val _type: String = "FinderCorneredStyle"

    public companion object {
        public fun default_(): FinderCorneredStyle =
            FinderCorneredStyle()
    }

    public constructor(source: Map<String, Any?>) : this(
        strokeColor = when {
            // A present key must hold a String, so a null value fails the cast. An absent key
            // falls back to the same default as the primary constructor.
            source.containsKey("strokeColor") -> GalleroColor((source["strokeColor"]) as String, false)
            else -> GalleroColor("#FFFFFFFF", false)
        },
        strokeWidth = when {
            // Any Number is accepted and widened, so an integer 5 becomes 5.0.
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
        // This tag must equal _type so that FinderStyle.invoke routes the map back to this class.
        put("_type", "FinderCorneredStyle")
        put("strokeColor", this@FinderCorneredStyle.strokeColor.toJson())
        put("strokeWidth", this@FinderCorneredStyle.strokeWidth)
        put("cornerRadius", this@FinderCorneredStyle.cornerRadius)
    }
}
