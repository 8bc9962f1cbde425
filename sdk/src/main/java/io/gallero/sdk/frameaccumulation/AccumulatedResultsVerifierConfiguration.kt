/*
 * Holds two frame-accumulation limits, a cap on accumulated frames (default 3) and the number of
 * frames whose scanning results must agree (default 2), and moves them between a key map, a
 * JSONObject and Android parcels. The JSON constructor converts to a map and delegates to the map
 * constructor, and toJson writes back the same keys.
 */
package io.gallero.sdk.frameaccumulation

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class AccumulatedResultsVerifierConfiguration(

    /**
     * The maximum number of accumulated frames.
     */
    var maximumNumberOfAccumulatedFrames: Int = 3,

    /**
     * The minimum number of required frames with equal scanning results.
     */
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
)  : Parcelable {

    /**
     * Each key is read only if present, otherwise its default applies; a present value must be a
     * Number, so null or text fails the cast, and 2.9 becomes 2 through toInt.
     */
    constructor(source: Map<String, Any?>) : this(
        maximumNumberOfAccumulatedFrames = if (source.containsKey("maximumNumberOfAccumulatedFrames")) (source["maximumNumberOfAccumulatedFrames"] as Number).toInt() else 3,
        minimumNumberOfRequiredFramesWithEqualScanningResult = if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (source["minimumNumberOfRequiredFramesWithEqualScanningResult"] as Number).toInt() else 2,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Keys match those the map constructor reads, so this output round-trips through the JSON
     * constructor.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().also {
            it.put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
            it.put(
                "minimumNumberOfRequiredFramesWithEqualScanningResult",
                minimumNumberOfRequiredFramesWithEqualScanningResult
            )
        }

    fun clone(): AccumulatedResultsVerifierConfiguration =
        AccumulatedResultsVerifierConfiguration(
            maximumNumberOfAccumulatedFrames,
            minimumNumberOfRequiredFramesWithEqualScanningResult
        )


    companion object {
        @JvmStatic
        fun default(): AccumulatedResultsVerifierConfiguration =
            AccumulatedResultsVerifierConfiguration()
    }

    override fun describeContents(): Int = 0
}
