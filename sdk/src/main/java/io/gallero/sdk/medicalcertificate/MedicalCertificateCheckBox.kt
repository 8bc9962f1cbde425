/*
 * Represents one recognized check box from a medical certificate and converts it between a
 * string-keyed map, a JSONObject and parcel form. JSON input goes through toMap into the map
 * constructor, and toJson writes the same keys back.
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
 * Check box on a medical certificate.
 */
@Parcelize
data class MedicalCertificateCheckBox(
        /**
         * A type of the check box.
         */
        val type: MedicalCertificateCheckBoxType = MedicalCertificateCheckBoxType.UNKNOWN,
        /**
         * Is the check box checked or not.
         */
        val checked: Boolean = false,
        /**
         * Confidence that the state is correct.
         */
        val checkedConfidence: Double = 0.0,
        val quad: List<PointF>
): Parcelable {

    /**
     * Missing type, checked or checkedConfidence fall back to the defaults, but a missing quad
     * makes getValue throw, and a present key holding null or a value of the wrong type fails its
     * cast.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
            type = if (source.containsKey("type"))
                        MedicalCertificateCheckBoxType.fromJson(source["type"] as String)
                    else MedicalCertificateCheckBoxType.UNKNOWN,
            checked = if (source.containsKey("checked")) source["checked"] as Boolean else false,
            checkedConfidence = if (source.containsKey("checkedConfidence")) (source["checkedConfidence"] as Number).toDouble() else 0.0,
            quad = (source.getValue("quad") as List<Any?>).map {
                val point = it as Map<String, Any?>
                PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
            }
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("type", type.toJson())
            put("checked", checked)
            put("checkedConfidence", checkedConfidence)
            // Each point becomes an object with x and y, the same shape the map constructor reads
            // back.
            put("quad", JSONArray().apply { quad.forEach {
                put(JSONObject().put("x", it.x).put("y", it.y))
            }})
        }
    }

    fun clone(): MedicalCertificateCheckBox {
        // PointF is mutable, so each point is copied and the copy can be changed without touching
        // this box.
        return MedicalCertificateCheckBox(this.type, this.checked, this.checkedConfidence, this.quad.map { PointF(it.x, it.y) })
    }
}
