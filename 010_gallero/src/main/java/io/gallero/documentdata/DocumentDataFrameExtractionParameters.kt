/*
 * Holds the per-frame extraction mode, which defaults to LIVE. It can be built from a map or a
 * JSONObject, written to JSON under "mode", and copied with clone.
 */
package io.gallero.documentdata

import android.os.Parcelable
import io.gallero.common.ToJsonConfiguration
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentDataFrameExtractionParameters(
    var mode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE
) : Parcelable {

    companion object {
        @JvmStatic
        fun default() = DocumentDataFrameExtractionParameters()
    }

    /**
     * When "mode" is absent, the mode falls back to LIVE. When it is present, the value must be a
     * String, or the cast throws, and it is parsed by DocumentDataExtractionMode.fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("mode"))
            DocumentDataExtractionMode.fromJson(source["mode"] as String)
        else DocumentDataExtractionMode.LIVE
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("mode", mode.toJson())
    }

    fun clone() = DocumentDataFrameExtractionParameters(mode = mode)
}
