/*
 * Holds three mutable scan settings (a regex filter, a minimum size score and a quiet-zone flag)
 * and converts them to and from JSON. A JSON string is parsed, turned into a map by fromJsonObject
 * and read by the map constructor, where each absent key takes its default. Writing goes through
 * toJson, which adds the type tag, then toJsonString.
 */
package io.gallero.sdk.kmp.barcode

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
data class BarcodeFormatJapanPostConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false
) : BarcodeFormatFourStateConfigurationBase() {

    /**
     * Must match the literal that toJson writes under "_type"; the two are kept separately and
     * must change together.
     */
    override val _type: String = "BarcodeFormatJapanPostConfiguration"

    /**
     * Creates BarcodeFormatJapanPostConfiguration from a Map.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    companion object {
        /**
         * Creates BarcodeFormatJapanPostConfiguration from a JSON string.
         */
        fun fromJson(jsonString: String): BarcodeFormatJapanPostConfiguration {
            // Throws if the text is not a JSON object; a key present with null or a wrong-typed
            // value makes the map constructor's cast throw rather than default.
            return BarcodeFormatJapanPostConfiguration(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )
        }

        /**
         * Default BarcodeFormatJapanPostConfiguration instance with default values.
         */
        fun default(): BarcodeFormatJapanPostConfiguration = BarcodeFormatJapanPostConfiguration()
    }

    /**
     * Converts this BarcodeFormatJapanPostConfiguration to a JsonObject.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        // The config argument is not read, so the output is the same for every configuration.
        return buildJsonObject {
            put("_type", JsonPrimitive("BarcodeFormatJapanPostConfiguration"))

            // Simple properties
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        }
    }

    /**
     * Converts this BarcodeFormatJapanPostConfiguration to a JSON string.
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }
}
