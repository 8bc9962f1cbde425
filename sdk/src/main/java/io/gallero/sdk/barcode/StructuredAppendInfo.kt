/*
 * Holds a barcode's place in a structured-append set, and converts it to and from a map or JSON
 * object.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class StructuredAppendInfo(
        /** Total number of barcodes in the set   */
    val count: Int,
        /** Current index of the barcode   */
    val index: Int,
        /** Structured append ID   */
    val id: String,
    ) : Parcelable {

    /**
     * Count and index are read as any Number, so both ints and longs from JSON work; a missing key
     * or wrong type throws.
     */
    constructor(source: Map<String, Any?>) : this(
        (source.getValue("count") as Number).toInt(),
        (source.getValue("index") as Number).toInt(),
        source.getValue("id") as String,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the same three keys that the map constructor reads, so the output can be read back.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().also {
            it.put("count", this.count)

            it.put("index", this.index)

            it.put("id", this.id)

        }

    /**
     * The copy keeps the same id string.
     */
    fun clone() = StructuredAppendInfo(
        this.count,
        
        this.index,
        
        this.id,
    )
}
