/*
 * Holds one check scan outcome: a status, the recognised check document, the document detection
 * result and an optional cropped image. It can be rebuilt from a JSON map or a JSONObject and
 * written back with toJson, and it can travel in a Parcel. clone gives an independent copy. close
 * releases the check and the image that this instance holds, and only the first call does so.
 */
package io.gallero.sdk.check

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Holds the results of the check scanning process.
 */
@Parcelize
data class CheckScanningResult(
    val status: CheckMagneticInkStripScanningStatus = CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
    val check: GenericDocument?,
    val documentDetectionResult: DocumentDetectionResult?,
    val croppedImage: ImageRef? = null
) : AutoCloseable, Parcelable {

    // constructor for json deserialization
    constructor(
        source: Map<String, Any?>
    ) : this(
        status = if(source.containsKey("status")) CheckMagneticInkStripScanningStatus.fromJson(source["status"] as String) else CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
        check = source.getValue("check")?.takeIf { it != JSONObject.NULL }?.let {
            // The "check" key must be present, because Map.getValue throws on a missing key; a
            // JSON null value becomes Kotlin null.
            GenericDocument(it as Map<String, Any?>)
        },
        documentDetectionResult = source.getValue("documentDetectionResult")?.takeIf { it != JSONObject.NULL }?.let {
            // Same rule as check: the "documentDetectionResult" key is required, and
            // JSONObject.NULL maps to null.
            DocumentDetectionResult(it as Map<String, Any?>)
        },
        croppedImage = if (!source.containsKey("croppedImage")) null else
            source["croppedImage"]?.takeIf { it != JSONObject.NULL }?.let {
                // Unlike check, croppedImage may be missing from the map: a missing key and a JSON
                // null both give null, matching toJson, which can leave the key out.
                ImageRef.fromJson(it as Map<String, Any?>)
            }
    )

    // constructor for json deserialization
    constructor(json: JSONObject): this(source = toMap(json))

    /**
     * Not written to the Parcel, so an unparcelled copy always starts as not closed.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().also { json ->
            json.put("status", status.toJson())
            // Absent values are written as JSONObject.NULL rather than left out, so the map
            // constructor's getValue finds these keys again.
            json.put("check", check?.toJson(config) ?: JSONObject.NULL)
            json.put("documentDetectionResult", documentDetectionResult?.toJson(config) ?: JSONObject.NULL)
            // With serializeImages false the "croppedImage" key is left out entirely, and reading
            // such JSON yields a null image.
            if (config.serializeImages) {
                json.put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }
        }

    /**
     * The copy gets its own ImageRef built from the same uniqueId with autoRelease set, so closing
     * the copy or the original goes through separate ImageRef objects.
     */
    fun clone(): CheckScanningResult =
        CheckScanningResult(
            status = status,
            check = check?.clone(),
            documentDetectionResult = documentDetectionResult?.clone(),
            croppedImage = croppedImage?.let { image -> ImageRef(uniqueId = image.uniqueId, acquireStrongReference = true) }
        )

    /**
     * Discards the underlying native image object.
     * Calling [close] on already closed instance has no effect.
     */
    override fun close() {
        // The flag makes repeated close calls return at once, so the check and the image are
        // closed at most once through this instance.
        if (_closed) return
        check?.close()
        croppedImage?.close()
        _closed = true
    }
}
