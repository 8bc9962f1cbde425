/*
 * Holds the values read from a boarding pass, with one leg object per entry in legs, and turns
 * them into a JSONObject tagged with a fixed typeName.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject
import android.os.Parcelable

@Parcelize
data class BoardingPassDocumentFormat(
    override val parsedSuccessful: Boolean,
    val numberOfLegs: Int,
    val electronicTicket: Boolean,
    val securityData: String,
    val name: String,
    val legs: List<BoardingPassLeg>
) : BaseDocumentFormat(), Parcelable {
    override val typeName = "BoardingPassDocumentFormat"

    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("parsedSuccessful", parsedSuccessful)
            put("numberOfLegs", numberOfLegs)
            put("electronicTicket", electronicTicket)
            put("securityData", securityData)
            put("name", name)
            // Each leg converts itself through its own toJson, so the array keeps the order of
            // legs; numberOfLegs is written separately and not compared with legs.size.
            put("legs", JSONArray().apply { legs.forEach { put(it.toJson()) } })
            // Adds the constant type tag beside the data fields.
            put("typeName", typeName)
        }
    }
}
