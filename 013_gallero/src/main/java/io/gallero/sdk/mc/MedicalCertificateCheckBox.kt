/*
 * Holds one recognized checkbox: its type, checked state, confidence and the quad of points around
 * it, and converts it to and from JSON. The JSONObject constructor converts through toMap and then
 * delegates to the map constructor, which reads the same keys that toJson writes.
 */
package io.gallero.sdk.mc

import android.graphics.PointF
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class MedicalCertificateCheckBox(val type: MedicalCertificateCheckBoxType = MedicalCertificateCheckBoxType.UNKNOWN,
                                      val checked: Boolean = false,
                                      val checkedConfidence: Double = 0.0,
                                      val quad: List<PointF>) : Parcelable {

    /**
     * Missing type, checked or checkedConfidence keys fall back to the property defaults, but quad
     * is required: getValue throws NoSuchElementException when it is absent. A key that is present
     * but holds null or the wrong type fails its cast.
     */
    constructor(source: Map<String, Any?>): this(
            type    = if (source.containsKey("type")) MedicalCertificateCheckBoxType.fromJson(source["type"] as String) else MedicalCertificateCheckBoxType.UNKNOWN,
            checked = if (source.containsKey("checked")) source["checked"] as Boolean else false,
            checkedConfidence = if (source.containsKey("checkedConfidence")) (source["checkedConfidence"] as Number).toDouble() else 0.0,
            quad    = (source.getValue("quad") as List<Any?>).map {
                // Each quad entry must be a map with numeric x and y; extra keys are ignored.
                val point = it as Map<String, Any?>
                PointF((point["x"] as Number).toFloat(), (point["y"] as Number).toFloat())
            }.toList()
        )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) : JSONObject {
        val jsonObj = JSONObject()

        jsonObj.put("type", this.type.toJson())
        jsonObj.put("checked", this.checked)
        jsonObj.put("checkedConfidence", this.checkedConfidence)

        val quadJson = JSONArray()
        this.quad.forEach { point ->
            quadJson.put(JSONObject().put("x", point.x).put("y", point.y))
        }
        jsonObj.put("quad", quadJson)

        return jsonObj
    }

    /**
     * New PointF instances are made because PointF is mutable; the generated copy() would share
     * the same point objects with the original.
     */
    fun clone(): MedicalCertificateCheckBox =
        MedicalCertificateCheckBox(
                type              = this.type,
                checked           = this.checked,
                checkedConfidence = this.checkedConfidence,
                quad              = this.quad.map { point -> PointF(point.x, point.y) },
        )
}
