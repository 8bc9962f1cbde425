package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * Object describing structured data for AAMVA documents.
 *
 * @property [headerRawString]              Unparsed raw header, commonly known as directory information
 *                                          consisting of metadata parameters.
 * @property [fileType]                     AAMVA card file type.
 * @property [issuerIdentificationNumber]   Issuer Identification Number represents
 *                                          the jurisdiction of document issuance.
 * @property [aamvaVersionNumber]           AAMVA version number.
 * @property [jurisdictionVersionNumber]    Jurisdiction version number.
 * @property [numberOfEntries]              Represents the number of file subtypes included in AAMVA data.
 * @property [subfiles]                     Contains list of [AAMVADocumentSubfile].
 *
 */
@StabilityInferred(parameters = 0)
@Parcelize
data class AAMVADocumentFormat(
    override val parsedSuccessful: Boolean,
    val headerRawString: String,
    val fileType: String,
    val issuerIdentificationNumber: String,
    val aamvaVersionNumber: String,
    val jurisdictionVersionNumber: String,
    val numberOfEntries: Int,
    val subfiles: List<AAMVADocumentSubfile>,
) : BaseDocumentFormat(), Parcelable {

    /**
     * Declared in the body rather than the constructor, so it is left out of equals, hashCode,
     * copy and the parcel; every instance, including an unparceled one, gets this fixed value from
     * the initializer.
     */
    override val typeName: String = "AAMVADocumentFormat"

    override fun toJson(): JSONObject = JSONObject().apply {
        put("parsedSuccessful", parsedSuccessful)
        put("headerRawString", headerRawString)
        put("fileType", fileType)
        put("issuerIdentificationNumber", issuerIdentificationNumber)
        put("aamvaVersionNumber", aamvaVersionNumber)
        put("jurisdictionVersionNumber", jurisdictionVersionNumber)
        // Written as stored; nothing here checks it against subfiles.size.
        put("numberOfEntries", numberOfEntries)
        put(
            "subfiles",
            JSONArray().apply {
                // Keeps list order; an empty list still writes the key, with an empty array.
                subfiles.forEach { subfile ->
                    put(subfile.toJson())
                }
            },
        )
        put("typeName", typeName)
    }
}
