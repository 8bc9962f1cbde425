/*
 * Pairs a medical certificate field type with its text value, made Parcelable, and writes both to
 * a JSONObject, the type through its own toJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@StabilityInferred(parameters = 0)
@Parcelize
data class MedicalCertificateDocumentField(
	val type: MedicalCertificateDocumentFieldType,
	val value: String
) : Parcelable {
	fun toJson(): JSONObject {
		val json = JSONObject()
		json.put("type", type.toJson())
		json.put("value", value)
		return json
	}
}
