/*
 * Pairs one field type with its text value, and toJson writes the type by its enum name and the
 * value unchanged.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class IDCardPDF417DocumentField(
    val type: IDCardPDF417DocumentFieldType,
    val value: String
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        put("type", type.toJson())
        put("value", value)
    }
}
