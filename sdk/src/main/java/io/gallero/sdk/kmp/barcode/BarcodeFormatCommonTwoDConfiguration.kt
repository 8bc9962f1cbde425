/*
 * Holds the settings for a group of two-dimensional barcode formats and converts them to and from
 * JSON. The primary constructor carries the defaults. The map constructor applies the same default
 * for each absent key and casts each present value to its expected type, so a null or wrongly
 * typed value throws. toJson writes every field under the key the map constructor reads, so
 * fromJson(toJsonString(...)) rebuilds an equal object.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * All fields are mutable, and equals, copy and hashCode come from the data class. By default,
 * formats lists eight two-dimensional formats.
 */
data class BarcodeFormatCommonTwoDConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true,
    var formats: List<BarcodeFormat> = listOf(
        BarcodeFormat.AZTEC,
        BarcodeFormat.DATA_MATRIX,
        BarcodeFormat.MAXI_CODE,
        BarcodeFormat.MICRO_QR_CODE,
        BarcodeFormat.MICRO_PDF_417,
        BarcodeFormat.PDF_417,
        BarcodeFormat.QR_CODE,
        BarcodeFormat.RMQR_CODE
    )
) : BarcodeFormatConfigurationBase() {
    /**
     * A fixed type tag, written first by toJson.
     */
    override val _type = "BarcodeFormatCommonTwoDConfiguration"

    // Secondary constructor building the configuration from a deserialized JSON map
    @Suppress("DuplicatedCode")
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        strictMode = if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true,
        formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map {
            // Each element must be a String. An empty "formats" array gives an empty list rather
            // than the eight defaults, because only a missing key triggers the default. Duplicate
            // entries are kept.
            BarcodeFormat.fromJson(it as String)
        }.toList() else listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.MAXI_CODE,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.MICRO_PDF_417,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.RMQR_CODE
        )
    )


    /**
     * Enum fields are written through their own toJson, and the other fields as JSON primitives.
     */
    override fun toJson(config: io.gallero.sdk.kmp.common.ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", JsonPrimitive(_type))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("gs1Handling", gs1Handling.toJson())
        put("strictMode", JsonPrimitive(strictMode))
        // Formats are written in list order.
        putJsonArray("formats") {
            formats.forEach {
                add(it.toJson())
            }
        }
    }


    /**
     * Uses the default Json instance, so the output is compact.
     */
    fun toJsonString(config: io.gallero.sdk.kmp.common.ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {

        /**
         * Throws if the text is not valid JSON or its top level is not an object.
         */
        fun fromJson(jsonString: String): BarcodeFormatCommonTwoDConfiguration {
            return BarcodeFormatCommonTwoDConfiguration(
                Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject()
            )
        }

        /**
         * Returns a new instance on each call, with the same values as the map constructor gives
         * for an empty map.
         */
        fun default(): BarcodeFormatCommonTwoDConfiguration {
            return BarcodeFormatCommonTwoDConfiguration()
        }
    }
}
