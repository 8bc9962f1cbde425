/*
 * Holds a parsed Swiss QR code result (success flag, fields and version) and serializes it to a
 * JSONObject, delegating each field and the version to their own toJson.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
public data class SwissQRCodeDocumentFormat(
    override val parsedSuccessful: Boolean,
    val fields: List<SwissQRCodeDocumentField>,
    val version: SwissQRCodeVersion
) : BaseDocumentFormat(), Parcelable {

    /**
     * Declared in the body rather than the constructor, so equals, copy and the parcel leave it
     * out, but toJson still writes it.
     */
    override val typeName: String = "SwissQRCodeDocumentFormat"

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("parsedSuccessful", parsedSuccessful)
            put("fields", JSONArray().apply {
                fields.forEach { put(it.toJson()) }
            })
            put("version", version.toJson())
            put("typeName", typeName)
        }
    }
}
