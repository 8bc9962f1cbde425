/*
 * Holds two filter lists for MRZ fallback extraction and converts them to and from JSON. fromJson
 * parses text into a JsonObject, turns it into a map through fromJsonObject and hands that map to
 * the map constructor. toJson writes a type tag and both lists back out.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.mrz.MrzDocumentType
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Settings for MRZ fallback field extraction. */
data class MrzFallbackConfiguration(
    var acceptedCountries: List<String> = emptyList(),
    var acceptedMRZTypes: List<MrzDocumentType> = emptyList(),
) : DocumentDataExtractorConfigurationElement() {
    // Type discriminator written into the JSON output.
    override val _type: String = "MRZFallbackConfiguration"

    /**
     * Map-based constructor for callers that already hold a plain
     * `Map<String, Any?>`. Missing keys fall back to empty lists.
     */
    constructor(source: Map<String, Any?>) : this(
        acceptedCountries = if (source.containsKey("acceptedCountries")) { val values = source["acceptedCountries"] as List<*>; (values.map { val raw = it as String; raw }).toList() } else { emptyList() },
        acceptedMRZTypes = if (source.containsKey("acceptedMRZTypes")) { val values = source["acceptedMRZTypes"] as List<*>; (values.map { val raw = it as String; MrzDocumentType.fromJson(raw) }).toList() } else { emptyList() },
    )

    companion object {
        // Each entry must be a string. If a key is present but its value is not a list of strings,
        // the casts in the map constructor throw. The extra _type key is ignored on read.
        fun fromJson(jsonString: String): MrzFallbackConfiguration =
            MrzFallbackConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))
        fun default_(): MrzFallbackConfiguration = MrzFallbackConfiguration()
    }

    /**
     * Encodes compactly, so a default instance gives
     * {"_type":"MRZFallbackConfiguration","acceptedCountries":[],"acceptedMRZTypes":[]}.
     */
    fun toJsonString(config: ToJsonConfiguration): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        put("_type", _type)
        putJsonArray("acceptedCountries") { acceptedCountries.forEach { add(it) } }
        // MRZ types go through their own toJson, while country codes are added as plain strings.
        putJsonArray("acceptedMRZTypes") { acceptedMRZTypes.forEach { add(it.toJson()) } }
    }
}
