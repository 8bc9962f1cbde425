/*
 * Holds the settings for TIFF generation and converts them between JSON text, a generic key/value
 * map and a JsonObject. fromJson parses the text into a map with fromJsonObject, and the map
 * constructor then builds the object, creating each UserField and the ParametricFilter from nested
 * maps. toJson writes the same keys back. Missing keys fall back to the same defaults as the
 * primary constructor.
 */
package io.gallero.sdk.kmp.tiffgeneration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Parameters class for TIFF generation
 *
 * @property compression Used TIFF compression mode
 * @property jpegQuality The JPEG quality parameter
 * @property zipCompressionLevel Sets the compression level for ZIP compression.
 *
 * @property dpi Metadata resolution of the TIFF's
 *
 * @property userFields Additional tiff fields, e.g. entries to the tiff-IFD
 *
 * @property binarizationFilter Set to the ParametricFilter, which
 * will be used for binarization of the input images.
 *
 */
data class TiffGeneratorParameters(
    var compression: CompressionMode = CompressionMode.LZW,
    var jpegQuality: Int = 80,
    var zipCompressionLevel: Int = 6,
    var dpi: Int = 72,
    var userFields: List<UserField> = emptyList(),
    var binarizationFilter: ParametricFilter? = null,
) {
    /**
     * Each key is read only if it is present. A present key with the wrong type throws, as does a
     * null compression or number or an unknown compression name, while a null binarizationFilter
     * yields null. For example, {"dpi": 300.0} gives dpi 300 and leaves every other field at its
     * default.
     */
    constructor(source: Map<String, Any?>) : this(
        compression = if (source.containsKey("compression")) CompressionMode.fromJson(source["compression"] as String) else CompressionMode.LZW,
        jpegQuality = if (source.containsKey("jpegQuality")) (source["jpegQuality"] as Number).toInt() else 80,
        zipCompressionLevel = if (source.containsKey("zipCompressionLevel")) (source["zipCompressionLevel"] as Number).toInt() else 6,
        dpi = if (source.containsKey("dpi")) (source["dpi"] as Number).toInt() else 72,
        userFields = if (source.containsKey("userFields")) (source["userFields"] as List<Any?>).map { UserField(it as Map<String, Any?>) }.toList() else emptyList(),
        binarizationFilter = if (source.containsKey("binarizationFilter") && source["binarizationFilter"] != null) ParametricFilter(source["binarizationFilter"] as Map<String, Any?>) else null,
    )

    companion object {

        val defaultCompression: CompressionMode = CompressionMode.LZW

        val binaryDocumentOptimizedCompression: CompressionMode = CompressionMode.CCITT_T6

        // Equals the no-argument constructor, since every value here matches the primary defaults.
        fun default(): TiffGeneratorParameters =
            TiffGeneratorParameters(
                compression = CompressionMode.LZW,
                zipCompressionLevel = 6,
                binarizationFilter = null,
                jpegQuality = 80,
                dpi = 72,
                userFields = emptyList()
            )

        fun fromJson(jsonString: String): TiffGeneratorParameters = TiffGeneratorParameters(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

    }

    /**
     * Uses the same keys that the map constructor reads, and passes config down to each nested
     * UserField and to the filter.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        return buildJsonObject {
            put("compression", compression.toJson())
            put("jpegQuality", JsonPrimitive(jpegQuality))
            put("zipCompressionLevel", JsonPrimitive(zipCompressionLevel))
            put("dpi", JsonPrimitive(dpi))
            put("userFields", buildJsonArray { userFields.forEach { add(it.toJson(config)) } })
            // Writes an explicit null rather than leaving the key out, and the map constructor
            // reads that null back as no filter.
            put("binarizationFilter", binarizationFilter?.toJson(config) ?: JsonNull)
        }
    }

    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String = Json.encodeToString(JsonObject.serializer(), toJson(config))
}
