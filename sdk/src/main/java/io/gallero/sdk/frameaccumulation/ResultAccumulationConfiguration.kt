/*
 * Holds the settings for accumulating results across frames (confirmation method, confirmation
 * count, stable-field confidence and auto-clear threshold) as a parcelable object. It can be built
 * from a map or JSON object, written back to JSON and copied.
 */
package io.gallero.sdk.frameaccumulation

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.common.EmptyJsonObject
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class ResultAccumulationConfiguration(
    var confirmationMethod: ConfirmationMethod = ConfirmationMethod.EXACT,
    var minConfirmations: Int = 3,
    var minConfidenceForStableField: Double = 0.8,
    var autoClearThreshold: Int = 4
) : Parcelable {
    /**
     * Each missing key falls back to the same default as the primary constructor. A present value
     * is cast, so a value of the wrong type makes construction throw. Numbers are narrowed, e.g.
     * 2.7 for minConfirmations becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        confirmationMethod = if (source.containsKey("confirmationMethod"))
            ConfirmationMethod.fromJson(source["confirmationMethod"] as String) else ConfirmationMethod.EXACT,
        minConfirmations = if (source.containsKey("minConfirmations"))
            (source["minConfirmations"] as Number).toInt() else 3,
        minConfidenceForStableField = if (source.containsKey("minConfidenceForStableField"))
            (source["minConfidenceForStableField"] as Number).toDouble() else 0.8,
        autoClearThreshold = if (source.containsKey("autoClearThreshold"))
            (source["autoClearThreshold"] as Number).toInt() else 4
    )

    /**
     * Converting to a map first gives JSON input the same defaulting and casting rules.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes the same keys the map constructor reads, so the output can be parsed back into an
     * equal configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = EmptyJsonObject.create(config, "config").apply {
        put("confirmationMethod", confirmationMethod.toJson())
        put("minConfirmations", minConfirmations)
        put("minConfidenceForStableField", minConfidenceForStableField)
        put("autoClearThreshold", autoClearThreshold)
    }

    companion object {
        @JvmStatic
        fun default() = ResultAccumulationConfiguration()
    }

    /**
     * Because every property is var, the copy can be changed without affecting this instance.
     */
    fun clone() = ResultAccumulationConfiguration(confirmationMethod,minConfirmations,minConfidenceForStableField, autoClearThreshold)
}
