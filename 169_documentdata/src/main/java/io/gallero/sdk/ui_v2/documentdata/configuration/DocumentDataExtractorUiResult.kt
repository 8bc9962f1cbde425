/*
 * Holds the outcome of a document data extraction screen: a status, an optional extracted document
 * and an optional cropped image. Instances are built from a map or a JSONObject, which is
 * converted to a map first, and toJson writes the same keys back. clone copies the document and
 * makes a new reference to the image, and close releases both.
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
  /**
   * Recognition status.
   */
  val recognitionStatus: DocumentDataExtractionStatus,
  /**
   * The result of the document scan.
   */
  val document: GenericDocument?,
  /**
   * An ImageRef object representing the cropped image used for document data extraction.
   */
  val croppedImage: ImageRef?
) : AutoCloseable, Parcelable {
    /**
     * Every key except croppedImage must be present, since getValue throws on a missing one; JSONObject.NULL becomes
     * null.
     */
    constructor(source: Map<String, Any?>) : this(
        recognitionStatus = DocumentDataExtractionStatus.fromJson(source.getValue("recognitionStatus") as String),
        document = source.getValue("document")?.let { if (it == JSONObject.NULL) null else GenericDocument(it as kotlin.collections.Map<kotlin.String, kotlin.Any?>) },
        croppedImage = source["croppedImage"]?.let { if (it == JSONObject.NULL) null else ImageRef.fromJson(it as kotlin.collections.Map<kotlin.String, kotlin.Any?>) }
    )

    override fun close() {
        // Repeat calls return early, so the document and image are closed only once; the flag is
        // set only after both closes return.
        if (_closed) {
            return
        }
        this.document?.close()
        this.croppedImage?.close()
        _closed = true
    }
    /**
     * Not written to the parcel, so a restored copy starts unclosed.
     */
    @IgnoredOnParcel
    private var _closed = false
    fun toJson(config: ToJsonConfiguration  = ToJsonConfiguration.default()) : JSONObject {
        return JSONObject().also {
            it.put("recognitionStatus", this.recognitionStatus.toJson())
            it.put("document", this.document?.toJson(config) ?: JSONObject.NULL)
            // With serializeImages off, croppedImage is left out entirely rather than written as
            // null; the map constructor accepts that because it reads this key with source[].
            if (config.serializeImages) {
                it.put("croppedImage", this.croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }
        }
    }

    fun clone() : DocumentDataExtractorUiResult {
        return DocumentDataExtractorUiResult(
            recognitionStatus = this.recognitionStatus,
            document = this.document?.clone(),
            croppedImage = this.croppedImage?.let { ImageRef(it.uniqueId, true) },
        )
    }

    /**
     * Goes through the map constructor, so it reads the output of toJson back.
     */
    constructor(json: JSONObject) : this(json.toMap())
}
