/*
 * Holds the recognition settings for one two-dimensional barcode format and converts them to and
 * from JSON. Every field has a default, so the no-argument constructor and default_() yield a
 * ready instance. fromJson parses a JSON string into a JsonObject, turns it into a map with
 * fromJsonObject and hands that map to the secondary constructor. toJson writes each field back
 * under the same key names, plus a fixed _type tag.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class BarcodeFormatMicroPdf417Configuration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var strictMode: Boolean = true
) : BarcodeFormatTwoDConfigurationBase() {
    override val _type: String = "BarcodeFormatMicroPDF417Configuration"

    /**
     * A key that is absent gets the same default as the primary constructor. A key that is present
     * is cast directly, so a null or wrongly typed value throws. minimumSizeScore accepts any
     * Number, so an Int 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false,
        if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        if (source.containsKey("strictMode")) source["strictMode"] as Boolean else true
    )

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // This literal equals the _type property, so the tag written out names this class.
        put("_type", JsonPrimitive("BarcodeFormatMicroPDF417Configuration"))
        put("regexFilter", JsonPrimitive(regexFilter))
        put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
        put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        put("gs1Handling", gs1Handling.toJson())
        put("strictMode", JsonPrimitive(strictMode))
    }

    /**
     * Encodes with the default Json instance, which gives a compact single-line string.
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    companion object {
        fun fromJson(jsonString: String): BarcodeFormatMicroPdf417Configuration {
            val jsonElement = Json.parseToJsonElement(jsonString)
            return BarcodeFormatMicroPdf417Configuration(jsonElement.jsonObject.fromJsonObject())
        }

        /**
         * All defaults: empty regexFilter, score 0.0, no extra quiet zone, PARSE and strict mode
         * on.
         */
        fun default_() = BarcodeFormatMicroPdf417Configuration()
    }

}
