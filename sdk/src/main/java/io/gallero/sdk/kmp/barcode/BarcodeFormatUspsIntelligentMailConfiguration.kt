/*
 * Holds the three detection settings for USPS Intelligent Mail barcodes and converts them to and
 * from JSON. Text input goes through fromJson, which parses it to a JsonObject, turns that into a
 * map with fromJsonObject and hands the map to the dictionary constructor. Output goes through
 * toJson, and toJsonString encodes that object as a compact string. Keys missing from the map fall
 * back to the same defaults as the primary constructor, so a map with none of the keys gives the
 * same values as default().
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Configuration parameters related to detection of USPS Intelligent Mail barcode.
 */
data class BarcodeFormatUspsIntelligentMailConfiguration(
        /**
         * Regular expression to filter barcodes.
         */
        override var regexFilter: String = "",

        /**
         * Ratio of detected barcode contour size to the height / width of the image. Detection is ignored for lower values.
         */
        override var minimumSizeScore: Double = 0.0,

        /**
         * Specifies if additional quiet zone is required for the USPS Intelligent Mail barcode detection process.
         */
        override var addAdditionalQuietZone: Boolean = false,

        ) : BarcodeFormatFourStateConfigurationBase() {
        /**
         * Matches the _type string that toJson writes, so the property and the JSON carry the same
         * type tag.
         */
        override val _type: String = "BarcodeFormatUSPSIntelligentMailConfiguration"

        companion object {
                /**
                 * Text that does not parse, or parses to something other than a JSON object,
                 * throws here before any field is read.
                 */
                fun fromJson(jsonString: String): BarcodeFormatUspsIntelligentMailConfiguration {
                        return BarcodeFormatUspsIntelligentMailConfiguration(
                                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
                        )
                }

                fun default(): BarcodeFormatUspsIntelligentMailConfiguration {
                        return BarcodeFormatUspsIntelligentMailConfiguration()
                }
        }

        /**
         * Each key is read only if it is present. A key that is present with a null or wrongly
         * typed value makes its cast throw instead of falling back to the default.
         * minimumSizeScore accepts any Number, so an integer 1 becomes 1.0.
         */
        constructor(
                _dictionary: Map<String, Any?>,
        ) : this (
                regexFilter = if (_dictionary.containsKey("regexFilter")) _dictionary["regexFilter"] as String /* String */ else "",
                minimumSizeScore = if (_dictionary.containsKey("minimumSizeScore")) (_dictionary["minimumSizeScore"] as Number /* Double */).toDouble() else 0.0,
                addAdditionalQuietZone = if (_dictionary.containsKey("addAdditionalQuietZone")) _dictionary["addAdditionalQuietZone"] as Boolean /* Boolean */ else false,
        ) {
        }

        /**
         * Writes the type tag followed by all three settings, and the config argument does not
         * change the output.
         */
        override fun toJson(config: ToJsonConfiguration): JsonObject {
                return buildJsonObject {
                        put("_type", JsonPrimitive("BarcodeFormatUSPSIntelligentMailConfiguration"))
                        put("regexFilter", JsonPrimitive(this@BarcodeFormatUspsIntelligentMailConfiguration.regexFilter))
                        put("minimumSizeScore", JsonPrimitive(this@BarcodeFormatUspsIntelligentMailConfiguration.minimumSizeScore))
                        put("addAdditionalQuietZone", JsonPrimitive(this@BarcodeFormatUspsIntelligentMailConfiguration.addAdditionalQuietZone))
                }
        }

        /**
         * With the default settings this gives
         * {"_type":"BarcodeFormatUSPSIntelligentMailConfiguration","regexFilter":"","minimumSizeScore":0.0,"addAdditionalQuietZone":false}.
         */
        fun toJsonString(config: ToJsonConfiguration): String {
                return Json.encodeToString(JsonObject.serializer(), toJson(config))
        }
}
