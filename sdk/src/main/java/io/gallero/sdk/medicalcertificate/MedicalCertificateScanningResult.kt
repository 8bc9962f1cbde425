/*
 * Holds the outcome of a medical certificate scan: patient info, checkboxes, dates, form type,
 * rotation count, an optional cropped image, scale factors and an optional document detection
 * result. Instances are built from a key map or a JSONObject and written back through toJson, and
 * each nested part converts itself. The result owns its cropped image: close releases it, and
 * clone gives the copy a new ImageRef built from the same uniqueId.
 */
package io.gallero.sdk.medicalcertificate

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.image.ImageRef
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalCertificateScanningResult(
        val scanningSuccessful: Boolean = false,
        val patientInfoBox: MedicalCertificatePatientInfoBox,
        val checkBoxes: List<MedicalCertificateCheckBox>,
        val dates: List<MedicalCertificateDateRecord>,
        val formType: MedicalCertificateFormType = MedicalCertificateFormType.UNKNOWN,
        val clockwiseRotations: Int = 0,
        val croppedImage: ImageRef? = null,
        val scaleX: Double = 1.0,
        val scaleY: Double = 1.0,
        val documentDetectionResult: DocumentDetectionResult?
) : AutoCloseable, Parcelable {

    /**
     * Makes close run at most once. It is not written to the parcel, so an unparceled instance
     * starts as not closed.
     */
    @IgnoredOnParcel
    private var _closed = false

    /**
     * Keys that have defaults may be missing. patientInfoBox, checkBoxes, dates and
     * documentDetectionResult must be present, or getValue throws NoSuchElementException. Numbers
     * are read through Number, so clockwiseRotations given as 2 or 2.0 both give 2. A
     * JSONObject.NULL value for croppedImage or documentDetectionResult becomes null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
            scanningSuccessful = if (source.containsKey("scanningSuccessful")) source["scanningSuccessful"] as Boolean else false,
            patientInfoBox = MedicalCertificatePatientInfoBox(source.getValue("patientInfoBox") as Map<String, Any?>),
            checkBoxes = (source.getValue("checkBoxes") as List<Any?>).map { MedicalCertificateCheckBox(it as Map<String, Any?>) }.toList(),
            dates = (source.getValue("dates") as List<Any?>).map { MedicalCertificateDateRecord(it as Map<String, Any?>) }.toList(),
            formType = if (source.containsKey("formType")) MedicalCertificateFormType.fromJson(source["formType"] as String) else MedicalCertificateFormType.UNKNOWN,
            clockwiseRotations = if (source.containsKey("clockwiseRotations")) (source["clockwiseRotations"] as Number).toInt() else 0,
            croppedImage = if (source.containsKey("croppedImage") && source["croppedImage"] != JSONObject.NULL)
                ImageRef.CREATOR.fromJson(source["croppedImage"] as Map<String, Any?>)
            else
                null,
            scaleX = if (source.containsKey("scaleX")) (source["scaleX"] as Number).toDouble() else 1.0,
            scaleY = if (source.containsKey("scaleY")) (source["scaleY"] as Number).toDouble() else 1.0,
            documentDetectionResult = if (source.getValue("documentDetectionResult") != JSONObject.NULL)
                DocumentDetectionResult(source.getValue("documentDetectionResult") as Map<String, Any?>)
            else
                null
    )

    /**
     * Flattens the JSON with toMap and passes it to the map constructor, so the same required keys
     * apply.
     */
    constructor(json: JSONObject): this(json.toMap())

    /**
     * When serializeImages is false, the croppedImage key is left out, and the map constructor
     * reads a missing key as null. Null parts are written as JSONObject.NULL, which the map
     * constructor turns back into null.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("scanningSuccessful", scanningSuccessful)
            put("patientInfoBox", patientInfoBox.toJson(config))
            put("checkBoxes", JSONArray().apply {
                checkBoxes.forEach { item -> put(item.toJson(config)) }
            })
            put("dates", JSONArray().apply {
                dates.forEach { item -> put(item.toJson(config)) }
            })
            put("formType", formType.toJson())
            put("clockwiseRotations", clockwiseRotations)
            if (config.serializeImages) {
                put("croppedImage", croppedImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
            }
            put("scaleX", scaleX)
            put("scaleY", scaleY)
            put("documentDetectionResult",  documentDetectionResult?.toJson(config) ?: JSONObject.NULL)
        }
    }

    /**
     * Returns a deep copy of [MedicalCertificateScanningResult] object.
     */
    fun clone(): MedicalCertificateScanningResult {
        // Nested records are copied through their own clone methods. formType is an enum value, so
        // it is shared.
        return MedicalCertificateScanningResult(
                scanningSuccessful = this.scanningSuccessful,
                patientInfoBox = this.patientInfoBox.clone(),
                checkBoxes = this.checkBoxes.map { it.clone() },
                dates = this.dates.map { it.clone() },
                formType = this.formType,
                clockwiseRotations = this.clockwiseRotations,
                croppedImage = this.croppedImage?.let { ImageRef(it.uniqueId, true) },
                scaleX = this.scaleX,
                scaleY = this.scaleY,
                documentDetectionResult = this.documentDetectionResult?.clone()
        )
    }

    /**
     * Closes any underlying resources used by MedicalCertificateScanningResult.
     */
    override fun close() {
        // This return makes a repeated close a no-op, so the image is not closed twice.
        if (_closed) return
        croppedImage?.close()
        _closed = true
    }

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents() = 0
}
