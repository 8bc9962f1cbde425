/*
 * Holds one extraction mode setting and converts it to and from a key-value form. The JSONObject
 * constructor turns its input into a map and reuses the map constructor, and toJson writes the
 * same "mode" key back.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentDataFrameExtractionParameters(
    /**
     * Determines the mode of document data extraction.
     */
    var mode: DocumentDataExtractionMode = DocumentDataExtractionMode.LIVE
) : Parcelable {

    constructor (
        source: Map<String, Any?>,
    ) : this(
        mode = if (source.containsKey("mode")) {
            DocumentDataExtractionMode.fromJson(source.get("mode") as String)
        } else {
            DocumentDataExtractionMode.LIVE
        },
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val result = JSONObject()

        result.put("mode", mode.toJson())

        return result
    }

    companion object {
        @JvmStatic
        fun default(): DocumentDataFrameExtractionParameters = DocumentDataFrameExtractionParameters()
    }

    /**
     * Changing the copy's var mode leaves the original untouched.
     */
    public fun clone(): DocumentDataFrameExtractionParameters =
        DocumentDataFrameExtractionParameters(
            mode = this.mode,
        )
}
