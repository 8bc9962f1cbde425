/*
 * Carries one extraction outcome to and from maps, JSON and parcels: a status, an optional generic
 * document and an optional cropped image. The result holds its document and image, and close
 * releases both once. clone copies the document and builds a fresh image reference from the same
 * unique id, so the copy can be closed apart from the original.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentDataExtractorUiResult(
    val recognitionStatus: DocumentDataExtractionStatus,
    val document: GenericDocument?,
    val croppedImage: ImageRef?
) : AutoCloseable, Parcelable {

    /**
     * Every key but croppedImage must be present, because getValue throws on a missing one. Null
     * or JSONObject.NULL marks an absent document or image, and so does a missing croppedImage.
     */
    constructor(source: Map<String, Any?>) : this(
        DocumentDataExtractionStatus.fromJson(source.getValue("recognitionStatus") as String),
        when (val value = source.getValue("document")) {
            null, JSONObject.NULL -> null
            else -> GenericDocument(value as Map<String, Any?>)
        },
        when (val value = source["croppedImage"]) {
            null, JSONObject.NULL -> null
            else -> ImageRef.fromJson(value as Map<String, Any?>)
        }
    )

    /**
     * The JSON is turned into a map first, so the map constructor's key rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("recognitionStatus", recognitionStatus.toJson())
        put("document", document?.toJson(config) ?: JSONObject.NULL)
        // croppedImage is written only when images are serialized; the map constructor accepts its
        // absence.
        if (config.serializeImages) {
            put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
    }

    fun clone() = DocumentDataExtractorUiResult(
        recognitionStatus,
        document?.clone(),
        croppedImage?.let { ImageRef(it.uniqueId, true) }
    )

    /**
     * This flag is not parcelled, so an unparcelled copy starts open.
     */
    @IgnoredOnParcel
    private var _closed = false

    override fun close() {
        // Returning early keeps a second close from releasing the document and image again.
        if (_closed) return
        document?.close()
        croppedImage?.close()
        _closed = true
    }

}
