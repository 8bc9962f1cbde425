package io.gallero.sdk.imageprocessing

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 *  Converts the image to binary (black and white).
 *
 *  The parameter `outputMode` selects the output of the binarization. The default value is `BINARY`.
 *
 * @see toJson
 */
@Parcelize
data class GalleroBinarizationFilter(
    var outputMode: OutputMode = OutputMode.BINARY
) : ParametricFilter() {

    override val _type: String
        get() = "GalleroBinarizationFilter"

    override fun toJson(config: ToJsonConfiguration): JSONObject {
        val json = JSONObject()
        json.put("_type", "GalleroBinarizationFilter")
        // The map constructor reads this key back through OutputMode.fromJson and expects a String
        // there.
        json.put("outputMode", outputMode.toJson())
        return json
    }

    override fun clone(): GalleroBinarizationFilter {
        return GalleroBinarizationFilter(
            outputMode = outputMode
        )
    }

    companion object {
        @JvmStatic
        fun default() = GalleroBinarizationFilter()
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A missing "outputMode" falls back to BINARY. A present value is cast to String before
     * OutputMode.fromJson runs, so null or a non-string value throws.
     */
    constructor(source: Map<String, Any?>) : this(
        outputMode = if (source.containsKey("outputMode")) OutputMode.fromJson(source["outputMode"] as String) else OutputMode.BINARY
    )
}
