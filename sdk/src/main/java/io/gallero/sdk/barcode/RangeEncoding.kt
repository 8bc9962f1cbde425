/*
 * Holds a start and end integer paired with a character encoding, parcelable and convertible to
 * and from JSON. toJson writes the same three keys that the map constructor reads, so its output
 * can be passed back through the JSONObject constructor.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class RangeEncoding(
    val start: Int,
    val end: Int,
    val encoding: CharacterEncoding
) : Parcelable {

    /**
     * All three keys are required, because getValue throws when one is absent. Numeric values go
     * through toInt, so a start of 3.7 becomes 3.
     */
    constructor(source: Map<String, *>) : this(
        (source.getValue("start") as Number).toInt(),
        (source.getValue("end") as Number).toInt(),
        CharacterEncoding.fromJson(source.getValue("encoding") as String)
    )
    constructor(json: JSONObject): this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("start", start)
            put("end", end)
            put("encoding", encoding.toJson())
        }
    }

    fun clone(): RangeEncoding {
        return RangeEncoding(
            start,
            end,
            encoding
        )
    }
}
