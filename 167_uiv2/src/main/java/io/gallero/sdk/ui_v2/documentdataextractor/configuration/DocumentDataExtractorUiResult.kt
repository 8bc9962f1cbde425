package io.gallero.sdk.ui_v2.documentdataextractor.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Results of the Document Data Extractor UI component.
 */
@Parcelize
data class DocumentDataExtractorUiResult(
    /**
     * Resulting status of the recognition process.
     */
    val recognitionStatus: DocumentDataExtractionStatus,
    /**
     * The extracted generic document data, if any.
     */
    val document: GenericDocument?,
    /**
     * Optional image of the cropped document.
     */
    val croppedImage: ImageRef?
) : Parcelable, AutoCloseable {
    /**
     * Not a constructor property, so equals, hashCode, copy and parcelling ignore it; a copy or
     * unparcelled instance starts unclosed.
     */
    private var closed = false

    /**
     * Every key but croppedImage must be present: getValue throws on a missing key, so an absent
     * value has to arrive as JSONObject.NULL; a missing croppedImage gives null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(map: Map<String, Any?>) : this(
        recognitionStatus = DocumentDataExtractionStatus.fromJson(map.getValue("recognitionStatus") as String),
        document = if (map.getValue("document") != JSONObject.NULL) GenericDocument(map.getValue("document") as Map<String, Any?>) else null,
        croppedImage = if ((map["croppedImage"] ?: JSONObject.NULL) != JSONObject.NULL) ImageRef.fromJson(map.getValue("croppedImage") as Map<String, Any?>) else null
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = org.json.JSONObject().apply {
        put("recognitionStatus", this@DocumentDataExtractorUiResult.recognitionStatus.toJson())
        put("document", this@DocumentDataExtractorUiResult.document?.toJson(config) ?: JSONObject.NULL)
        fun serializeCroppedImage() {
            put("croppedImage", this@DocumentDataExtractorUiResult.croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        // With serializeImages off, the croppedImage key is left out entirely rather than written
        // as null.
        if (config.serializeImages) {
            serializeCroppedImage()
        }
    }

    /**
     * Deep clone of [DocumentDataExtractorUiResult].
     */
    fun clone(): DocumentDataExtractorUiResult = DocumentDataExtractorUiResult(
        recognitionStatus = this.recognitionStatus,
        document = this.document?.clone(),
        croppedImage = this.croppedImage?.let { ImageRef(it.uniqueId, true) }
    )

    override fun close() {
        // Repeated calls do nothing, so document and croppedImage are closed at most once.
        if (closed) return
        document?.close()
        croppedImage?.close()
        closed = true
    }
}
