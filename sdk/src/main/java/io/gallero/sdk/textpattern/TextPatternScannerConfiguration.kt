/*
 * Holds the scanner's tuning values together with a content validator, and converts them to and
 * from a map, JSON and parcels. For each missing key the map constructor falls back to the same
 * default as the primary constructor, so a partial map still yields a fully set configuration. All
 * fields are var, so callers can change an instance in place.
 */
package io.gallero.sdk.textpattern

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Parcelize
data class TextPatternScannerConfiguration(
    var ocrResolutionLimit: Int = 0,
    var maximumNumberOfAccumulatedFrames: Int = 3,
    var minimumNumberOfRequiredFramesWithEqualScanningResult: Int = 2,
    var validator: ContentValidator = DefaultContentValidator()
) : Parcelable {
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("ocrResolutionLimit")) ((source["ocrResolutionLimit"] as Number).toInt()) else 0,
        if (source.containsKey("maximumNumberOfAccumulatedFrames")) ((source["maximumNumberOfAccumulatedFrames"] as Number).toInt()) else 3,
        if (source.containsKey("minimumNumberOfRequiredFramesWithEqualScanningResult")) (((source["minimumNumberOfRequiredFramesWithEqualScanningResult"]) as Number).toInt()) else 2,
        if (source.containsKey("validator")) ContentValidator(source["validator"] as Map<String, Any?>) else DefaultContentValidator()
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject = JSONObject().apply {
        put("ocrResolutionLimit", ocrResolutionLimit)
        put("maximumNumberOfAccumulatedFrames", maximumNumberOfAccumulatedFrames)
        put("minimumNumberOfRequiredFramesWithEqualScanningResult", minimumNumberOfRequiredFramesWithEqualScanningResult)
        // The validator is written as a nested object using the same config; the map constructor
        // later passes that nested map to ContentValidator.
        put("validator", validator.toJson(config))
    }

    /**
     * The validator is copied through its own clone instead of being shared by reference.
     */
    fun clone(): TextPatternScannerConfiguration =
        TextPatternScannerConfiguration(
            ocrResolutionLimit,
            maximumNumberOfAccumulatedFrames,
            minimumNumberOfRequiredFramesWithEqualScanningResult,
            validator.clone()
        )

    companion object {

        @JvmStatic
        fun default() = TextPatternScannerConfiguration()
    }
}
