/*
 * Holds a glare detection threshold as an extractor configuration element. It reads the threshold
 * from a map or JSON object, writes it to JSON with a type tag, and clones it. The threshold is
 * mutable, so clones keep separate values.
 */
package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlin.jvm.JvmStatic
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The parameters for glare detection.
 */
@Parcelize
data class GlareDetectionConfiguration constructor(
        /**
         * Threshold for glare/reflection detection.
         */
        var glareDetectionThreshold: Double = 0.5
) : DocumentDataExtractorConfigurationElement(), Parcelable {

    override val _type: String
        get() = "GlareDetectionConfiguration"

    /**
     * A missing key falls back to 0.5, the same as the primary default. Any Number is accepted, so
     * an Int 1 becomes 1.0. A present null value fails the cast.
     */
    constructor(source: Map<String, Any?>) : this(
            glareDetectionThreshold = if (source.containsKey("glareDetectionThreshold")) (source["glareDetectionThreshold"] as Number).toDouble() else 0.5
    )

    constructor(json: JSONObject) : this(toMap(json))

    /**
     * Writes _type next to the threshold, so the output names which element it holds.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", _type)
            put("glareDetectionThreshold", glareDetectionThreshold)
        }
    }

    /**
     * Because the threshold is a var, the copy can be changed without affecting the original.
     */
    override fun clone() = GlareDetectionConfiguration(
            glareDetectionThreshold = glareDetectionThreshold
    )

    companion object {

        // JvmStatic lets Java callers use GlareDetectionConfiguration.default() directly.
        @JvmStatic
        fun default() = GlareDetectionConfiguration()

    }
}
