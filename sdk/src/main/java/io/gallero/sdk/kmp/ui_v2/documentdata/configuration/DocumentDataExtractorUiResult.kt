package io.gallero.sdk.kmp.ui_v2.documentdata.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.kmp.genericdocument.GenericDocument
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

data class DocumentDataExtractorUiResult(
    val recognitionStatus: DocumentDataExtractionStatus,
    val document: GenericDocument?,
    val croppedImage: ImageRef?
) : AutoCloseable {
    /**
     * getValue throws if a key is absent, except croppedImage, which may be absent and then gives null.
     * A key present with null gives a null document or image.
     * recognitionStatus must be a non-null String, or the cast fails.
     */
    constructor(source: Map<String, Any?>) : this(
        recognitionStatus = source.getValue("recognitionStatus").let { DocumentDataExtractionStatus.fromJson(it as String) },
        document = source.getValue("document")?.let { GenericDocument(it as Map<String, Any?>) },
        croppedImage = source["croppedImage"]?.let { ImageRef.fromJson(it as Map<String, Any?>) }
    )

    /**
     * Serialize this object to JSON.
     *
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JsonObject = buildJsonObject {
        put("recognitionStatus", recognitionStatus.toJson())
        // An absent document is written as an explicit JSON null, so the key is always present.
        put("document", document?.toJson(config) ?: JsonNull)
        // When images are not serialized, croppedImage is left out entirely rather than written as
        // null. The map constructor treats a missing key as a null image.
        if (config.serializeImages) {
            put("croppedImage", croppedImage?.toJson(mode = config.imageSerializationMode) ?: JsonNull)
        }
    }

    /**
     * Serialize this object to JSON as String.
     *
     */
    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): String = Json.encodeToString(JsonObject.serializer(), this.toJson(config))

    companion object {
        /**
         * Parse JSON data into an instance of this class.
         *
         */
        fun fromJson(jsonString: String): DocumentDataExtractorUiResult {
            // jsonObject throws if the top-level JSON value is not an object.
            val jsonObj = Json.parseToJsonElement(jsonString).jsonObject
            return DocumentDataExtractorUiResult(jsonObj.fromJsonObject())
        }
    }

    @Suppress("DuplicatedCode")
    private var _closed: Boolean = false

    /**
     * Frees the native resources of this object.
     *
     * Typically is called in a `use {}` block.
     */
    override fun close() {
        // Closing twice does nothing. The flag is set only after both closes return, so if
        // document.close throws, croppedImage stays open and the flag stays false.
        if (_closed)
            return
        document?.close()
        croppedImage?.close()
        _closed = true
    }
}
