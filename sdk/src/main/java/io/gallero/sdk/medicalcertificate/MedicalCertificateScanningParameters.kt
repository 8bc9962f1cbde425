/*
 * Holds five boolean switches for medical certificate scanning and converts them to and from a
 * map, JSON and a Parcel. The map constructor reads each key that is present and uses the primary
 * constructor's defaults for missing ones, and the JSON constructor goes through that same map
 * path.
 */
package io.gallero.sdk.medicalcertificate

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * Parcelize generates the Parcel code from the primary constructor's properties only.
 */
@Parcelize
data class MedicalCertificateScanningParameters(
    var shouldCropDocument: Boolean = true,
    var recognizePatientInfoBox: Boolean = true,
    var recognizeBarcode: Boolean = true,
    var extractCroppedImage: Boolean = false,
    var preprocessInput: Boolean = false
) : Parcelable {

    companion object {

        /**
         * Each call returns a new instance, so changing one does not affect others.
         */
        @JvmStatic
        fun default() = MedicalCertificateScanningParameters()

    }

    // Missing keys fall back to the same defaults as the primary constructor.
    @Suppress("unused")
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("shouldCropDocument")) source["shouldCropDocument"] as Boolean else true,
        if (source.containsKey("recognizePatientInfoBox")) source["recognizePatientInfoBox"] as Boolean else true,
        if (source.containsKey("recognizeBarcode")) source["recognizeBarcode"] as Boolean else true,
        if (source.containsKey("extractCroppedImage")) source["extractCroppedImage"] as Boolean else false,
        if (source.containsKey("preprocessInput")) source["preprocessInput"] as Boolean else false
    )

    /**
     * config is not read here.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply {
            put("shouldCropDocument", shouldCropDocument)
            put("recognizePatientInfoBox", recognizePatientInfoBox)
            put("recognizeBarcode", recognizeBarcode)
            put("extractCroppedImage", extractCroppedImage)
            put("preprocessInput", preprocessInput)
        }

    /**
     * A key present with a non-Boolean value fails the cast in the map constructor and throws.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun clone() = MedicalCertificateScanningParameters(
        shouldCropDocument,
        recognizePatientInfoBox,
        recognizeBarcode,
        extractCroppedImage,
        preprocessInput
    )
}
