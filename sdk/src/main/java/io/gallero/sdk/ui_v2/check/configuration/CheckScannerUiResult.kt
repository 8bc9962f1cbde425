package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class CheckScannerUiResult(
    val recognitionStatus: CheckMagneticInkStripScanningStatus,
    val croppedImage: ImageRef?,
    val check: GenericDocument?
) : AutoCloseable, Parcelable {
    /**
     * Every key except croppedImage must be present, or getValue throws; null or JSONObject.NULL
     * marks an absent image or check, and a missing croppedImage key also marks an absent image.
     */
    constructor(source: Map<String, Any?>) : this(
        recognitionStatus = CheckMagneticInkStripScanningStatus.fromJson(source.getValue("recognitionStatus") as String),
        croppedImage = if (source["croppedImage"] != null && source["croppedImage"] != JSONObject.NULL) ImageRef.fromJson(source["croppedImage"] as Map<String, Any?>) else null,
        check = if (source.getValue("check") != null && source["check"] != JSONObject.NULL) GenericDocument(source["check"] as Map<String, Any?>) else null
    )

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("recognitionStatus", recognitionStatus.toJson())
        // When images are not serialized, the croppedImage key is left out entirely rather than
        // written as null.
        if (config.serializeImages) {
            put("croppedImage", if (croppedImage != null) croppedImage!!.toJson(config.imageSerializationMode) else JSONObject.NULL)
        }
        put("check", if (check != null) check!!.toJson(config) else JSONObject.NULL)
    }

    @IgnoredOnParcel
    private var _closed = false

    /**
     * Repeated calls do nothing after the first. The flag is not parcelled, so an unparcelled copy
     * starts unclosed.
     */
    override fun close() {
        if (_closed) return
        croppedImage?.close()
        check?.close()
        _closed = true
    }

    /**
     * Returns a copy holding a new reference to the cropped image and a cloned check document.
     */
    fun clone(): CheckScannerUiResult = CheckScannerUiResult(
        recognitionStatus = recognitionStatus,
        croppedImage = croppedImage?.let {
            ImageRef(it.uniqueId, true)
        },
        check = check?.clone()
    )
}
