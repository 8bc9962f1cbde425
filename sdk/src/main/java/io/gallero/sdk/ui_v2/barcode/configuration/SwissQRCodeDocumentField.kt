/*
 * Pairs one Swiss QR code field type with its text value, parcelable, and writes both as the JSON
 * keys "type" and "value".
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class SwissQRCodeDocumentField(
    val type: SwissQRCodeDocumentFieldType,
    val value: String,
) : Parcelable {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("type", type.toJson())
        json.put("value", value)
        return json
    }
}
