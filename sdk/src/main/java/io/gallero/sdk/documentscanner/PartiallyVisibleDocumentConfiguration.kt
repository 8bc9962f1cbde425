package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration class for detecting partially visible (cropped) documents.
 *
 * @see [DocumentDetectionResult]
 */
@Parcelize
data class PartiallyVisibleDocumentConfiguration
/**
 * Create the configuration; every parameter has a default value.
 */
constructor(
    /** Both partially visible and fully visible documents are allowed to be detected, i.e. results are returned.
     * <p>Default is `false`. */
    var allowPartiallyVisibleDocuments: Boolean = false,

    /** Minimum duration (in [milliseconds][java.util.concurrent.TimeUnit.MILLISECONDS]) of
     * accumulating partially visible document results.
     * <p>Default is `700`. */
    var accumulationDuration: Int = 700,

    /** Duration (in [milliseconds][java.util.concurrent.TimeUnit.MILLISECONDS]) for which the _partially_
     * visible document detection results are retained.
     * <p>Default is `1500`. */
    var retentionTime: Int = 1500,

    /** Minimum brightness for _partially_ visible document results.
     * <p>Default is `0`. */
    var minimumBrightness: Int = 0
) : Parcelable {

    // Missing keys fall back to the same defaults as the primary constructor. Numbers are read
    // through Number, so Long or Double values are accepted and truncated by toInt, e.g. 700.9
    // becomes 700. A present key holding null or a value of another type makes the cast throw.
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("allowPartiallyVisibleDocuments")) source["allowPartiallyVisibleDocuments"] as Boolean else false,
        if (source.containsKey("accumulationDuration")) (source["accumulationDuration"] as Number).toInt() else 700,
        if (source.containsKey("retentionTime")) (source["retentionTime"] as Number).toInt() else 1500,
        if (source.containsKey("minimumBrightness")) (source["minimumBrightness"] as Number).toInt() else 0
    )

    constructor(json: JSONObject) : this(json.toMap())

    // Uses the same keys as the map constructor, so the output can be read back through the
    // JSONObject constructor.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject= JSONObject().also {
        it.put("allowPartiallyVisibleDocuments", allowPartiallyVisibleDocuments)
        it.put("accumulationDuration", accumulationDuration)
        it.put("retentionTime", retentionTime)
        it.put("minimumBrightness", minimumBrightness)
    }


    // All fields are primitives, so changing a var on the copy never affects this instance.
    fun clone(): PartiallyVisibleDocumentConfiguration = PartiallyVisibleDocumentConfiguration(
        allowPartiallyVisibleDocuments,
        accumulationDuration,
        retentionTime,
        minimumBrightness
    )
    companion object {
        @JvmStatic
        fun default() = PartiallyVisibleDocumentConfiguration()
    }
}
