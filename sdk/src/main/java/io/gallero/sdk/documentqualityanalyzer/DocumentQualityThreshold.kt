/*
 * Holds two threshold numbers as a parcelable value that round-trips through a map or JSONObject,
 * using the keys symbolQuality and symbolRatio in both directions.
 */
package io.gallero.sdk.documentqualityanalyzer

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DocumentQualityThreshold(
    val symbolQuality: Double,
    val symbolRatio: Double
) : Parcelable {

    /**
     * Both keys are required: getValue throws if one is missing, and a non-numeric value fails the
     * Number cast, while an Int such as 1 becomes 1.0.
     */
    constructor(source: Map<String, Any?>) : this(
        symbolQuality = (source.getValue("symbolQuality") as Number).toDouble(),
        symbolRatio = (source.getValue("symbolRatio") as Number).toDouble()
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(@Suppress("UNUSED_PARAMETER") config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("symbolQuality", symbolQuality)
            put("symbolRatio", symbolRatio)
        }
    }

    fun clone(): DocumentQualityThreshold {
        return DocumentQualityThreshold(symbolQuality, symbolRatio)
    }
}
