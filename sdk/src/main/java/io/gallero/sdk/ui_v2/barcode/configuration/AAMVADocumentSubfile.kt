package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Object describing structured data for AAMVA subfile.
 *
 * @property [subFileType]      AAMVA card subfile designator.
 * @property [subFileRawHeader] Unparsed header data.
 * @property [fields]           Contains list of [AAMVADocumentSubfileField].
 *
 */
@StabilityInferred(parameters = 0)
@Parcelize
data class AAMVADocumentSubfile(
    val subFileType: String,
    val subFileRawHeader: String,
    val fields: List<AAMVADocumentSubfileField>,
) : Parcelable {

    /**
     * Unlike the document-level JSON, no typeName key is added here.
     */
    fun toJson(): JSONObject = JSONObject().apply {
        put("subFileType", subFileType)
        put("subFileRawHeader", subFileRawHeader)
        put(
            "fields",
            JSONArray().apply {
                // Fields are appended in list order; an empty list gives an empty array, not a
                // missing key.
                fields.forEach { field ->
                    put(field.toJson())
                }
            },
        )
    }
}
