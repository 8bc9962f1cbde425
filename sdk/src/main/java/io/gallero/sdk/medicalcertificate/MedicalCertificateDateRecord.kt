/*
 * Represents one date field read from a medical certificate: its corner quad, parsed value, raw
 * text, kind and confidence. It converts between a string-keyed map, a JSONObject and parcel form,
 * with toJson writing the keys the map constructor reads.
 */
package io.gallero.sdk.medicalcertificate

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Generic date field on the medical certificate.
 */
@Parcelize
data class MedicalCertificateDateRecord(
        val quad: List<PointF>,
        val value: String = "",
        val rawString: String = "",
        val type: MedicalCertificateDateRecordType = MedicalCertificateDateRecordType.UNDEFINED,
        val recognitionConfidence: Double = 0.0
): Parcelable {

    /**
     * Only quad is required, since getValue throws when it is absent. Other keys fall back to
     * empty strings, UNDEFINED or 0.0, though a key present with null or a wrongly typed value
     * fails its cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
            quad = (source.getValue("quad") as List<Any?>).map {
                val point = it as Map<String, Any?>
                PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
            },
            value = if (source.containsKey("value")) source["value"] as String else "",
            rawString = if (source.containsKey("rawString")) source["rawString"] as String else "",
            type = if (source.containsKey("type")) MedicalCertificateDateRecordType.fromJson(source["type"] as String)
                    else MedicalCertificateDateRecordType.UNDEFINED,
            recognitionConfidence = if (source.containsKey("recognitionConfidence"))
                                        (source["recognitionConfidence"] as Number).toDouble()
                                    else 0.0
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("quad", JSONArray().apply { quad.forEach {
                put(JSONObject().put("x", it.x).put("y", it.y))
            }})
            put("value", value)
            put("rawString", rawString)
            put("type", type.toJson())
            put("recognitionConfidence", recognitionConfidence)
        }
    }

    fun clone(): MedicalCertificateDateRecord {
        // Copies each PointF, since points are mutable; the strings and the enum are shared
        // because they are immutable.
        return MedicalCertificateDateRecord(
                this.quad.map { PointF(it.x, it.y) },
                this.value, this.rawString,
                this.type, this.recognitionConfidence
        )
    }
}
