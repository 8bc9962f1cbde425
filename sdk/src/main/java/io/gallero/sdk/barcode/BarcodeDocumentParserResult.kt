package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Result of parsing a barcode document.
 */
@Parcelize
data class BarcodeDocumentParserResult(
    /** Was processing successful? */
    val success: Boolean,

    /** Parsed document as domain object. */
    val parsedDocument: GenericDocument?

) : AutoCloseable, Parcelable {
    /**
     * Not parcelled, so an unparcelled copy always starts open and will close its own document.
     */
    @IgnoredOnParcel
    private var _closed: Boolean = false

    /**
     * "success" must be present because getValue throws otherwise; a JSON-null "parsedDocument"
     * becomes null.
     */
    constructor(source: Map<String, Any?>) : this(
        source.getValue("success") as Boolean,
        source.getValue("parsedDocument").let{if (it != null && it != JSONObject.NULL) GenericDocument(it as Map<String, Any?>) else null }
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** JSON representation of object */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("success", success)
        json.put("parsedDocument", parsedDocument?.toJson(config) ?: JSONObject.NULL)
        return json
    }

    /** Performs a deep copy of current object. Consider this method before closing original object */
    fun clone(): BarcodeDocumentParserResult = BarcodeDocumentParserResult(
        success = success,
        parsedDocument = parsedDocument?.clone()
    )

    /** Releases underlying resources */
    override fun close() {
        // Makes close idempotent, so a second call does not close the document again.
        if (_closed) {
            return
        }

        parsedDocument?.close()

        _closed = true
    }
}
