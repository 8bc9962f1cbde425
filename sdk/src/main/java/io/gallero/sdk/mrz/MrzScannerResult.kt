/*
 * Holds one MRZ result, the raw text plus an optional parsed GenericDocument. It can be built from
 * a map or JSON, written back with toJson, and parceled. close releases the document at most once.
 */
package io.gallero.sdk.mrz

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MrzScannerResult(
    /** Whether the MRZ was recognized successfully */
    val success: Boolean = false,

    /** This is data that was recognized in the MRZ code */
    val rawMRZ: String,

    /** Optional parsed document */
    val document: GenericDocument?
) : AutoCloseable, Parcelable {

    /**
     * This property is not in the primary constructor, so it is left out of parceling, equals and
     * clone; a restored or cloned result starts open.
     */
    @IgnoredOnParcel
    private var _closed = false

    /**
     * success defaults to false when the key is absent, but getValue throws if rawMRZ or document
     * is missing. document may be null or JSONObject.NULL, matching what toJson writes.
     */
    constructor(source: Map<String, Any?>) : this(
        success = if (source.containsKey("success")) source.get("success") as Boolean else false,
        rawMRZ = source.getValue("rawMRZ") as String,
        document = source.getValue("document").let { if (it == null || it == JSONObject.NULL) null else GenericDocument(it as Map<String, Any?>) }
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also { json ->
        json.put("success", this.success)
        json.put("rawMRZ", this.rawMRZ)
        json.put("document", this.document?.toJson(config) ?: JSONObject.NULL)
    }

    fun clone(): MrzScannerResult {
        return MrzScannerResult(
            success = this.success,
            rawMRZ = this.rawMRZ,
            document = this.document?.clone()
        )
    }

    override fun close() {
        if (_closed) return
        document?.close()

        _closed = true
    }
}
