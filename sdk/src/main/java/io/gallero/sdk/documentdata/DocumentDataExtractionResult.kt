/*
 * Holds the outcome of one document data extraction: its status, the extracted document if there
 * is one, the detection result and an optional cropped image. The map constructor reads the same
 * keys that toJson writes. A result serialized without images therefore reads back with a null
 * cropped image. close releases the document and the image. clone gives the copy its own document,
 * detection result and image reference, so each instance can be closed on its own.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentDataExtractionResult(
        val status: DocumentDataExtractionStatus,
        val document: GenericDocument?,
        val documentDetectionResult: DocumentDetectionResult,
        val croppedImage: ImageRef? = null
) : AutoCloseable, Parcelable {
    /**
     * Declared outside the primary constructor, so it plays no part in equals or the parcel. A
     * parceled instance therefore starts unclosed.
     */
    private var _closed = false

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * getValue throws NoSuchElementException if status, document or documentDetectionResult is
     * absent. A JSON null document becomes a null property, and croppedImage may be either missing
     * or null.
     */
    constructor(source: Map<String, Any?>) : this(
            DocumentDataExtractionStatus.fromJson(source.getValue("status") as String),
            if (source.getValue("document") != JSONObject.NULL)
                GenericDocument(source.getValue("document") as Map<String, Any?>)
            else
                null,
            DocumentDetectionResult(source.getValue("documentDetectionResult") as Map<String, Any?>),
            if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL)
                ImageRef.CREATOR.fromJson(source["croppedImage"] as Map<String, Any?>)
            else
                null
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
            JSONObject().apply {

                put("status", status.toJson())
                put("document", document?.toJson(config) ?: JSONObject.NULL)
                put("documentDetectionResult", documentDetectionResult.toJson(config))
                // When images are not serialized, the croppedImage key is left out entirely rather
                // than written as null.
                if (config.serializeImages) {
                    put("croppedImage", croppedImage?.toJson(config.imageSerializationMode)
                            ?: JSONObject.NULL)
                }
            }

    // The copy takes its own strong reference to the cropped image, so closing either leaves the other usable.
    public fun clone() = DocumentDataExtractionResult(
            this@DocumentDataExtractionResult.status,
            this@DocumentDataExtractionResult.document?.clone(),
            this@DocumentDataExtractionResult.documentDetectionResult.clone(),
            this@DocumentDataExtractionResult.croppedImage?.let { ImageRef(it.uniqueId, true) })


    override fun close() {
        // Makes repeated calls harmless, so the document and the image are closed at most once.
        if (_closed) return
        this.document?.close()
        this.croppedImage?.close()
        this._closed = true
    }
}
