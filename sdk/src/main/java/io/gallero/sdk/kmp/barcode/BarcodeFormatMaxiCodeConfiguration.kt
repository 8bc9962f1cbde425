/*
 * Keeps three mutable scan settings (a regex filter, a minimum size score and a quiet-zone flag)
 * and moves them between objects and JSON. Input flows from a JSON string through fromJsonObject
 * into the map constructor, which gives each missing key its default value. Output comes from
 * toJson, which writes a type tag first, and toJsonString encodes that object as text.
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
 * Because this is a data class, equals, hashCode and copy use only the three constructor
 * properties; _type, declared in the body, is left out.
 */
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
data class BarcodeFormatMaxiCodeConfiguration(
    override var regexFilter: String = "",
    override var minimumSizeScore: Double = 0.0,
    override var addAdditionalQuietZone: Boolean = false
) : BarcodeFormatTwoDConfigurationBase() {

    override val _type: String = "BarcodeFormatMaxiCodeConfiguration"

    /**
     * Creates BarcodeFormatMaxiCodeConfiguration from a Map.
     */
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) (source["minimumSizeScore"] as Number).toDouble() else 0.0,
        addAdditionalQuietZone = if (source.containsKey("addAdditionalQuietZone")) source["addAdditionalQuietZone"] as Boolean else false
    )

    /**
     * default() builds a new instance on each call, so callers can change its var properties
     * without affecting any other caller.
     */
    companion object {
        /**
         * Creates BarcodeFormatMaxiCodeConfiguration from a JSON string.
         */
        fun fromJson(jsonString: String): BarcodeFormatMaxiCodeConfiguration {
            // Input that is not a JSON object throws here, as does a present key whose value is
            // null or of the wrong type.
            return BarcodeFormatMaxiCodeConfiguration(
                fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
            )
        }

        /**
         * Default BarcodeFormatMaxiCodeConfiguration instance with default values.
         */
        fun default(): BarcodeFormatMaxiCodeConfiguration = BarcodeFormatMaxiCodeConfiguration()
    }

    /**
     * Converts this BarcodeFormatMaxiCodeConfiguration to a JsonObject.
     */
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive("BarcodeFormatMaxiCodeConfiguration"))

            // Simple properties
            put("regexFilter", JsonPrimitive(regexFilter))
            put("minimumSizeScore", JsonPrimitive(minimumSizeScore))
            put("addAdditionalQuietZone", JsonPrimitive(addAdditionalQuietZone))
        }
    }

    /**
     * Converts this BarcodeFormatMaxiCodeConfiguration to a JSON string.
     */
    fun toJsonString(config: ToJsonConfiguration): String {
        // Uses the default Json instance, giving compact text such as
        // {"_type":"BarcodeFormatMaxiCodeConfiguration","regexFilter":"",...}.
        return Json.encodeToString(JsonObject.serializer(), this.toJson(config))
    }
}
