/*
 * Holds a check scan's outcome (a status, an optional parsed check document, a detection result
 * and a cropped image) and converts it to and from JSON maps. The map constructor reads the keys
 * that toJson writes. A missing "status" falls back to ERROR_NOTHING_FOUND. "check" and
 * "documentDetectionResult" must be present, because getValue throws on a missing key, but either
 * may hold JSONObject.NULL. clone copies the document objects but shares the image, and close
 * releases the check and image only once.
 */
package io.gallero.sdk.check

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.core.ImageRef
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.genericdocument.entity.GenericDocument
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The result of the check scanning operation.
 */
@Parcelize
data class CheckScanningResult(
    /**
     * The status of the scanning operation.
     * */
    val status: CheckMagneticInkStripScanningStatus = CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,

    /**
     * The instance of [GenericDocument], which holds all fields of a scanned Check.
     */
    val check: GenericDocument?,

    /**
     * The result of the document detection of the check, if any.
     */
    val documentDetectionResult: DocumentDetectionResult?,

    /**
     * The image of the cropped check, if any.
     */
    val croppedImage: ImageRef? = null
) : AutoCloseable, Parcelable {

    /**
     * Declared outside the primary constructor, so it takes no part in equals, copy or the parcel.
     */
    private var _closed: Boolean = false

    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("status")) CheckMagneticInkStripScanningStatus.fromJson(source["status"] as String) else CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND,
        if (source.getValue("check") !=  JSONObject.NULL) GenericDocument(source.getValue("check") as Map<String, Any?>) else null,
        if (source.getValue("documentDetectionResult") != JSONObject.NULL) DocumentDetectionResult(source.getValue("documentDetectionResult") as Map<String, Any?>) else null,
        if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL) ImageRef.CREATOR.fromJson(source["croppedImage"] as Map<String, Any?>) else null
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("status", status.toJson())
        put("check", check?.toJson(config) ?: JSONObject.NULL)
        put("documentDetectionResult", documentDetectionResult?.toJson(config) ?: JSONObject.NULL)
        // When serializeImages is off, the "croppedImage" key is left out entirely. The map
        // constructor accepts that because it checks containsKey for this key.
        if (config.serializeImages) {
            put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
        }
    }

    /**
     * The cropped image is shared, not copied, so closing either result also closes the image the
     * other one refers to.
     */
    fun clone(): CheckScanningResult {
        return CheckScanningResult(
            status = status,
            check = check?.clone(),
            documentDetectionResult = documentDetectionResult?.clone(),
            croppedImage = croppedImage
        )
    }

    override fun close() {
        if (_closed) return
        check?.close()
        croppedImage?.close()
        _closed = true
    }
}
