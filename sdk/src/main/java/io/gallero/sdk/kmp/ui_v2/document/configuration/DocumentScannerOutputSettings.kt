/*
 * Holds the output settings of a document scan (page limit, image size limit, analysis mode,
 * optional default filter, straightening parameters) and converts them to and from JSON. fromJson
 * parses text, turns it into a map, and passes that map to the secondary constructor. toJson
 * writes every field under the same key names that constructor reads, so toJsonString output can
 * be read back by fromJson.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.imageprocessing.ParametricFilter
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

data class DocumentScannerOutputSettings(
    var pagesScanLimit: Int = 0,
    var documentImageSizeLimit: Int = 0,
    var documentAnalysisMode: DocumentAnalysisMode = DocumentAnalysisMode.UNFILTERED_DOCUMENT,
    var defaultFilter: ParametricFilter? = null,
    var straighteningParameters: DocumentStraighteningParameters = DocumentStraighteningParameters(),
) {
    /**
     * Each key that is absent keeps the same default as the primary constructor. For example, a
     * map holding only "pagesScanLimit" to 5.0 gives pagesScanLimit 5, because any Number is cast
     * and then truncated by toInt.
     */
    constructor(
        source: Map<String, Any?>,
    ) : this(
        pagesScanLimit = if (source.containsKey("pagesScanLimit") ) (source["pagesScanLimit"] as Number).toInt() else 0,
        documentImageSizeLimit = if (source.containsKey("documentImageSizeLimit") ) (source["documentImageSizeLimit"] as Number).toInt() else 0,
        documentAnalysisMode = if (source.containsKey("documentAnalysisMode") ) DocumentAnalysisMode.fromJson(source["documentAnalysisMode"] as String) else DocumentAnalysisMode.UNFILTERED_DOCUMENT,
        defaultFilter = if (source.containsKey("defaultFilter") && source["defaultFilter"] != null) ParametricFilter(source["defaultFilter"] as Map<String, Any?>) else null,
        straighteningParameters = if (source.containsKey("straighteningParameters") ) DocumentStraighteningParameters(source["straighteningParameters"] as Map<String, Any?>) else DocumentStraighteningParameters(),
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject =
        buildJsonObject {
            put("pagesScanLimit", pagesScanLimit)
            put("documentImageSizeLimit", documentImageSizeLimit)
            put("documentAnalysisMode", documentAnalysisMode.toJson())
            // A missing filter is still written, as an explicit null, so the key is present in
            // every output.
            put("defaultFilter", defaultFilter?.toJson(config) ?: JsonNull)
            put("straighteningParameters", straighteningParameters.toJson(config))
        }

    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String =
        Json.encodeToString(toJson(config))

    companion object {
        // Fails if the text is not valid JSON or its top-level element is not an object.
        fun fromJson(jsonString: String): DocumentScannerOutputSettings {
            return DocumentScannerOutputSettings(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())
        }

        fun default(): DocumentScannerOutputSettings = DocumentScannerOutputSettings()
    }
}
