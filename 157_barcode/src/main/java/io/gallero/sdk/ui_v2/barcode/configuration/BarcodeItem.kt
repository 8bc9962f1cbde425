/*
 * Holds one scanned barcode as a parcelable value and converts it to and from JSON. The JSONObject
 * constructor turns the object into a map first. The map constructor then reads each key. toJson
 * writes the same keys back, with the bytes as Base64 and the type and document through their own
 * JSON converters.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class BarcodeItem(
    val type: BarcodeFormat?,
    val count: Int,
    val text: String,
    val textWithExtension: String,
    val rawBytes: ByteArray,
    val parsedDocument: GenericDocument?
) : Parcelable {
    /**
     * getValue throws if a key is absent, so every key must be present, even when its value is
     * null; a value of the wrong type makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        type = (source.getValue("type") as String?)?.let(BarcodeFormat::fromJson),
        count = (source.getValue("count") as Number).toInt(),
        text = source.getValue("text") as String,
        textWithExtension = source.getValue("textWithExtension") as String,
        // Raw bytes are stored as a Base64 string
        rawBytes = ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
        parsedDocument = (source.getValue("parsedDocument") as Map<String, Any?>?)?.let { GenericDocumentJson.fromJson(it) },
    )
    constructor(json: JSONObject) : this(json.toMap())
    fun toJson() = JSONObject().apply {
        // JSONObject.NULL keeps the key present, since put with a plain null would remove it, and
        // the map constructor requires every key.
        put("type", type?.toJson() ?: JSONObject.NULL)
        put("count", count)
        put("text", text)
        put("textWithExtension", textWithExtension)
        put("rawBytes", rawBytes.toBase64())
        put("parsedDocument", parsedDocument?.toJson() ?: JSONObject.NULL)
    }
}
