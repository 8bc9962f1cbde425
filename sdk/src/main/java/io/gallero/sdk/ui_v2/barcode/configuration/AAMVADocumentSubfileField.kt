package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Object describing structured data for AAMVA field.
 *
 * @property [type]         Type of AAMVA field for value.
 * @property [typeString]   Contains unparsed type string.
 * @property [value]        Contains field value on string format.
 * @property [rawValue]     Contains unparsed field raw value.
 *
 */
@StabilityInferred(parameters = 0)
@Parcelize
data class AAMVADocumentSubfileField(
    val type: AAMVARecordFieldType,
    val typeString: String,
    val value: String,
    val rawValue: String,
) : Parcelable {
    fun toJson(): JSONObject = JSONObject().apply {
        // The JSON shape of this entry comes from AAMVARecordFieldType's own toJson.
        put("type", type.toJson())
        put("typeString", typeString)
        // Both parsed value and unparsed rawValue are written, so the source text travels with the
        // parsed form.
        put("value", value)
        put("rawValue", rawValue)
    }
}
