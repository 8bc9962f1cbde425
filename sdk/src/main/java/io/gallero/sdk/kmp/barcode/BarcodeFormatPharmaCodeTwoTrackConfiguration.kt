/*
 * Holds the settings for one barcode format (regex filter, minimum size score, extra quiet zone,
 * minimum value) and converts them to and from JSON. fromJson parses a string into a JsonObject,
 * passes it through fromJsonObject and hands the result to the secondary constructor. That
 * constructor reads each known key and keeps the primary constructor's default when the key is
 * absent. toJson writes every field under the same keys, and toJsonString turns that object into
 * text.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatPharmaCodeTwoTrackConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var minimumValue: Int = 364,
) : BarcodeFormatFourStateConfigurationBase() {

    /**
     * Type tag; toJson writes the same literal under "_type".
     */
    override val _type: String = "BarcodeFormatPharmaCodeTwoTrackConfiguration"

    companion object {
        fun fromJson(jsonString: String): BarcodeFormatPharmaCodeTwoTrackConfiguration {
            return BarcodeFormatPharmaCodeTwoTrackConfiguration(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )
        }

        /**
         * Equivalent to the no-argument constructor, so minimumValue is 364 and the other fields
         * are empty, zero or false.
         */
        fun default(): BarcodeFormatPharmaCodeTwoTrackConfiguration {
            return BarcodeFormatPharmaCodeTwoTrackConfiguration()
        }
    }

    /**
     * contains only checks that a key exists. A key holding null or a value of another type makes
     * its cast throw instead of using the default. Any Number is accepted: an Int 2 becomes 2.0,
     * and a minimumValue of 364.9 is truncated to 364.
     */
    constructor(source : Map<String, Any?>) : this(
        regexFilter = if (source.contains("regexFilter")) {
            source["regexFilter"] as String
        } else {
            ""
        },
        minimumSizeScore = if (source.contains("minimumSizeScore")) {
            (source["minimumSizeScore"] as Number).toDouble()
        } else {
            0.0
        },
        addAdditionalQuietZone = if (source.contains("addAdditionalQuietZone")) {
            source["addAdditionalQuietZone"] as Boolean
        } else {
            false
        },
        minimumValue = if (source.contains("minimumValue")) {
            (source["minimumValue"] as Number).toInt()
        } else {
            364
        },
    )
    /**
     * Writes the _type tag plus all four fields, using the key names the map constructor reads.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("BarcodeFormatPharmaCodeTwoTrackConfiguration"))
            put("regexFilter", JsonPrimitive(this@BarcodeFormatPharmaCodeTwoTrackConfiguration.regexFilter))
            put("minimumSizeScore", JsonPrimitive(this@BarcodeFormatPharmaCodeTwoTrackConfiguration.minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(this@BarcodeFormatPharmaCodeTwoTrackConfiguration.addAdditionalQuietZone))
            put("minimumValue", JsonPrimitive(this@BarcodeFormatPharmaCodeTwoTrackConfiguration.minimumValue))
        }
    }
    /**
     * Encodes with the default Json instance, which gives compact single-line output.
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }
}
