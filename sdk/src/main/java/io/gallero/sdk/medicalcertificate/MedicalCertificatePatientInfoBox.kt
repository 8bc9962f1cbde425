package io.gallero.sdk.medicalcertificate

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalCertificatePatientInfoBox(
    /**
     * A list of points of the quadrangle that outlines the entire patient box.
     */
    val quad: List<PointF>,
    /**
     * A list of fields found inside the patient box.
     */
    val fields: List<MedicalCertificatePatientInfoField>,
    /**
     * A flag that defines whether the patient box contains information.
     * Returns `true`, if the patient information box has any contents at all.
     * Returns `false` otherwise.
     */
    val hasContents: Boolean = false
) : Parcelable {

    /**
     * A missing "quad" or "fields" throws NoSuchElementException, and a missing "hasContents"
     * falls back to false. Point coordinates accept any Number.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        (source.getValue("quad") as List<Map<String, Any>>).map { PointF((it["x"] as Number).toFloat(), (it["y"] as Number).toFloat()) },
        (source.getValue("fields") as List<Map<String, Any>>).map { MedicalCertificatePatientInfoField(it) },
        if (source.containsKey("hasContents")) source["hasContents"] as Boolean else false
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * config is only passed on to each field; the box output itself does not depend on it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put(
                "quad", JSONArray().apply {
                    quad.forEach { point ->
                        put(
                            JSONObject().apply {
                                // Floats are widened to double, so 0.1f is written as
                                // 0.10000000149011612; reading narrows it back with toFloat.
                                put("x", point.x)
                                put("y", point.y)
                            }
                        )
                    }
                }
            )
            put(
                "fields", JSONArray().apply {
                    fields.forEach { field ->
                        put(field.toJson(config))
                    }
                }
            )
            put("hasContents", hasContents)
        }
    }

    /**
     * PointF is mutable, so each point is copied; sharing them would let edits to the clone move
     * the original's outline.
     */
    fun clone(): MedicalCertificatePatientInfoBox = MedicalCertificatePatientInfoBox(
        quad.map { PointF(it.x, it.y) },
        fields.map(MedicalCertificatePatientInfoField::clone),
        hasContents
    )
}
