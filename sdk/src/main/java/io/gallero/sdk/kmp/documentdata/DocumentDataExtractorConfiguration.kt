/*
 * Holds the settings for the document data extractor and converts them to and from JSON. A JSON
 * string is parsed into a JsonObject, turned into a plain map by fromJsonObject and passed to the
 * secondary constructor. That constructor reads each key only if it is present and otherwise falls
 * back to the same defaults the primary constructor declares. Each entry of the configurations
 * list is handed to the element factory, which picks a subclass by its "_type" value. toJson
 * writes every property back under the same key names the map constructor reads.
 */
package io.gallero.sdk.kmp.documentdata

import io.gallero.sdk.kmp.common.ProcessingMode
import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.frameaccumulation.ResultAccumulationConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Every property has a default, so default() or an empty source map gives trusted documents,
 * automatic processing, no crops, no excluded fields and a single common configuration element.
 */
data class DocumentDataExtractorConfiguration(
    /**
     * Contains properties that defines result-accumulation mode.
     */
    var resultAccumulationConfig: ResultAccumulationConfiguration = ResultAccumulationConfiguration(),
    /**
     * The fields to **exclude** from the result.
     */
    var fieldExcludeList: List<String> = listOf(),
    /**
     * Contains a list of field-specific configurations.
     */
    var configurations: List<DocumentDataExtractorConfigurationElement> = listOf(
        DocumentDataExtractorCommonConfiguration()
    ),
    /**
     * Whether to return cropped document images.
     */
    var returnCrops: Boolean = false,
    /**
     * The trust mode applied to detected document types.
     */
    var documentTrustMode: DocumentTrustMode = DocumentTrustMode.TRUSTED,
    /**
     * The processing mode.
     */
    var processingMode: ProcessingMode = ProcessingMode.AUTO
) {
    /**
     * Creates [DocumentDataExtractorConfiguration] from given [source]-object.
     */
    constructor(source: Map<String, Any?>) : this(
        resultAccumulationConfig = when {
            "resultAccumulationConfig" in source -> ResultAccumulationConfiguration(
                source["resultAccumulationConfig"] as Map<String, Any?>
            )
            else -> ResultAccumulationConfiguration()
        },
        fieldExcludeList = when {
            "fieldExcludeList" in source -> (source["fieldExcludeList"] as List<*>).map {
                // Each item must already be a String; any other item makes this cast throw
                // ClassCastException.
                it as String
            }.toList()
            else -> listOf()
        },
        configurations = when {
            "configurations" in source -> (source["configurations"] as List<*>).map {
                // Each entry must be a map; a missing or unrecognised "_type" makes the factory
                // throw IllegalArgumentException.
                DocumentDataExtractorConfigurationElement(it as Map<String, Any?>)
            }.toList()
            else -> listOf(DocumentDataExtractorCommonConfiguration())
        },
        returnCrops = when {
            "returnCrops" in source -> source["returnCrops"] as Boolean
            else -> false
        },
        documentTrustMode = when {
            "documentTrustMode" in source -> DocumentTrustMode.fromJson(source["documentTrustMode"] as String)
            else -> DocumentTrustMode.TRUSTED
        },
        processingMode = when {
            "processingMode" in source -> ProcessingMode.fromJson(source["processingMode"] as String)
            else -> ProcessingMode.AUTO
        },
    )

    /**
     * Serializes this configuration to a [JsonObject].
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = buildJsonObject {
        // The same ToJsonConfiguration is passed down to nested objects, so its options apply to
        // the whole tree.
        put("resultAccumulationConfig", resultAccumulationConfig.toJson(config))
        // An empty exclude list is written as an empty array rather than left out, so this key is
        // present in every output.
        put("fieldExcludeList", buildJsonArray {
            fieldExcludeList.forEach { item -> add(JsonPrimitive(item)) }
        })
        put("configurations", buildJsonArray {
            configurations.forEach { item -> add(item.toJson(config)) }
        })
        put("returnCrops", JsonPrimitive(returnCrops))
        // Enum values are written with their own toJson, which the map constructor reads back
        // through fromJson.
        put("documentTrustMode", documentTrustMode.toJson())
        put("processingMode", processingMode.toJson())
    }

    /**
     * Serializes this configuration to a JSON [String].
     */
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String {
        return Json.encodeToString(JsonObject.serializer(), toJson(config))
    }

    /**
     * fromJson needs a top-level JSON object; for any other element, jsonObject throws
     * IllegalArgumentException.
     */
    companion object {
        /**
         * Creates [DocumentDataExtractorConfiguration] from given [jsonString].
         */
        fun fromJson(jsonString: String) = DocumentDataExtractorConfiguration(
            fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject)
        )

        /**
         * Creates a [DocumentDataExtractorConfiguration] with default parameters.
         */
        @Suppress("FunctionName")
        fun default() = DocumentDataExtractorConfiguration()
    }
}
