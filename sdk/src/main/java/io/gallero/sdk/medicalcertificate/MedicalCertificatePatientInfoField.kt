/*
 * Holds one recognized patient field with its recognition confidence, and moves it between JSON, a
 * parsed map and an Android parcel. The JSONObject constructor converts to a map and hands off to
 * the map constructor. toJson writes the same three keys back.
 */
package io.gallero.sdk.medicalcertificate

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MedicalCertificatePatientInfoField(
    /**
     * The type of the field.
     */
    val type: MedicalCertificatePatientInfoFieldType,
    /**
     * The value recognized for this field.
     */
    val value: String,
    /**
     * The recognition confidence for this field.
     */
    val recognitionConfidence: Double
) : Parcelable {

    /**
     * A missing key throws NoSuchElementException and a wrong type throws ClassCastException. The
     * confidence accepts any Number, so an integer 1 becomes 1.0.
     */
    constructor(source: Map<String, Any>) : this(
        MedicalCertificatePatientInfoFieldType.fromJson(source.getValue("type") as String),
        source.getValue("value") as String,
        (source.getValue("recognitionConfidence") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("type", type.toJson())
            put("value", value)
            put("recognitionConfidence", recognitionConfidence)
        }
    }

    fun clone(): MedicalCertificatePatientInfoField = MedicalCertificatePatientInfoField(
        type,
        value,
        recognitionConfidence
    )
}
