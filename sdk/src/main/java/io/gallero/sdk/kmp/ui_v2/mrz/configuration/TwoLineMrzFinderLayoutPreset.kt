/*
 * Describes a two-line MRZ finder preset, holding two sample text lines and a finder aspect ratio,
 * and converts it to and from JSON. toJson writes the three fields plus a _type tag. fromJson
 * parses the string into a JsonObject, turns it into a map with fromJsonObject, and passes that
 * map to the secondary constructor, which fills any absent key with the same defaults the primary
 * constructor uses.
 */
package io.gallero.sdk.kmp.ui_v2.mrz.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class TwoLineMrzFinderLayoutPreset(
    var mrzTextLine1: String = "I<USASMITH<<JACK<<<<<<<<<<<<<<<<<<<<",
    var mrzTextLine2: String = "2342353464USA9602300M2904076<<<<<<<2",
    val adjustedFinderAspectRatio: Double = 5.390625,
) : MrzFinderLayoutPreset() {
    /**
     * toJson writes this under the "_type" key, but the map constructor never reads it back.
     */
    override val _type = "TwoLineMRZFinderLayoutPreset"

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(_type))
        put("mrzTextLine1", JsonPrimitive(mrzTextLine1))
        put("mrzTextLine2", JsonPrimitive(mrzTextLine2))
        put("adjustedFinderAspectRatio", JsonPrimitive(adjustedFinderAspectRatio))
    }

    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    companion object {
        fun fromJson(jsonString: String): TwoLineMrzFinderLayoutPreset =
            TwoLineMrzFinderLayoutPreset(
                source = Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )

        fun default_(): TwoLineMrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset()
    }

    constructor(
        source: Map<String, Any?>
    ) : this(
        mrzTextLine1 = if (source.containsKey("mrzTextLine1")) {
            // A key that is present is cast without a check, so a non-string or null value throws
            // instead of falling back to the default; the ratio accepts any Number, so an Int 5
            // becomes 5.0.
            source["mrzTextLine1"] as String
        } else "I<USASMITH<<JACK<<<<<<<<<<<<<<<<<<<<",
        mrzTextLine2 = if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "2342353464USA9602300M2904076<<<<<<<2",
        adjustedFinderAspectRatio = if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 5.390625
    )
}
