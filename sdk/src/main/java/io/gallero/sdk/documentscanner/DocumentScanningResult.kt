package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The result of the document detection method.
 * You need to close the result by calling [close] when it's no longer in use.
 */
@Parcelize
data class DocumentScanningResult(
    /** Document detection result. */
    val detectionResult: DocumentDetectionResult,

    /** Image of the detected as [detectionResult] document. It contained a resized and cropped detected document. */
    val croppedImage: ImageRef? = null
    ) : AutoCloseable, Parcelable {

    /**
     * This flag is not parcelled, so an instance restored from a parcel starts open. Closing it
     * then closes its own croppedImage again.
     */
    @IgnoredOnParcel
    private var _closed = false

    /** @inheritDoc */
    override fun close() {
        // Makes close() idempotent, so croppedImage is closed at most once per instance.
        if (_closed) {
            return
        }
        // Only the image holds a resource here. detectionResult is left as is.
        croppedImage?.close()
        _closed = true
    }

    /** Construct object instance from a [source] map, initializing all fields with provided values. */
    constructor(source: Map<String, Any?>) : this(
        detectionResult = DocumentDetectionResult(source.getValue("detectionResult") as Map<String, Any?>),
        croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL) {
            // Both a missing key and JSON null give null. This matches toJson, which can omit the
            // key or write NULL.
            ImageRef.CREATOR.fromJson(source["croppedImage"] as Map<String, Any?>)
        } else {
            null
        }
    )

    /** Construct object instance from a [json]. Sets initial default values to missing fields. */
    constructor(json: JSONObject) : this(toMap(json))

    /** Serializes this object to JSON. The cropped image is only included if [ToJsonConfiguration.serializeImages] is set. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("detectionResult", detectionResult.toJson(config))
        // When images are not serialized, the key is left out entirely. Reading the JSON back
        // therefore gives a null croppedImage, not the original image.
        if (config.serializeImages) {
            json.put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
        return json
    }

    /**
     * Make a copy of this object. The cropped image is referenced by a new [ImageRef] with the same unique id.
     */
    fun clone() = DocumentScanningResult(
        detectionResult = detectionResult.clone(),
        croppedImage = croppedImage?.let { ImageRef(it.uniqueId, true) }
    )
}
