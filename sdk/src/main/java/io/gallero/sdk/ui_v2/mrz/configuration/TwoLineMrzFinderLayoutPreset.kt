/*
 * Holds a two-line MRZ finder layout preset, made of two sample text lines and a finder aspect
 * ratio, and converts it to and from JSON. toJson writes a type tag and all three fields, and the
 * Map constructor reads them back. The JSONObject constructor turns the JSON into a Map first.
 */
package io.gallero.sdk.ui_v2.mrz.configuration

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import kotlin.jvm.JvmStatic

@Parcelize
@StabilityInferred(parameters = 0)
data class TwoLineMrzFinderLayoutPreset(
                                         var mrzTextLine1: String = "I<USASMITH<<JACK<<<<<<<<<<<<<<<<<<<<",
                                         var mrzTextLine2: String = "2342353464USA9602300M2904076<<<<<<<2",
                                         val adjustedFinderAspectRatio: Double = 5.390625
) : MrzFinderLayoutPreset(), Parcelable {

    /**
     * The same literal is written as "_type" by toJson, so the two must change together.
     */
    override val _type: String
        get() = "TwoLineMRZFinderLayoutPreset"


    override fun toJson(config: ToJsonConfiguration): JSONObject {
        return JSONObject().apply {
            put("_type", "TwoLineMRZFinderLayoutPreset")
            put("mrzTextLine1", this@TwoLineMrzFinderLayoutPreset.mrzTextLine1)
            put("mrzTextLine2", this@TwoLineMrzFinderLayoutPreset.mrzTextLine2)
            put("adjustedFinderAspectRatio", this@TwoLineMrzFinderLayoutPreset.adjustedFinderAspectRatio)
        }
    }

    /**
     * A missing key falls back to the primary constructor's default. A key that is present but
     * null or of the wrong type makes the cast throw. Any Number is accepted for the ratio, so an
     * Int 5 becomes 5.0.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        mrzTextLine1 = if (source.containsKey("mrzTextLine1")) source["mrzTextLine1"] as String else "I<USASMITH<<JACK<<<<<<<<<<<<<<<<<<<<",
        mrzTextLine2 = if (source.containsKey("mrzTextLine2")) source["mrzTextLine2"] as String else "2342353464USA9602300M2904076<<<<<<<2",
        adjustedFinderAspectRatio = if (source.containsKey("adjustedFinderAspectRatio")) (source["adjustedFinderAspectRatio"] as Number).toDouble() else 5.390625
    )

    constructor(
        json: JSONObject
    ) : this(
        source = json.toMap()
    )

    /**
     * Copies the values into a new instance, so reassigning the var lines on the copy leaves the
     * original unchanged.
     */
    override fun clone(): TwoLineMrzFinderLayoutPreset {
        return TwoLineMrzFinderLayoutPreset(mrzTextLine1, mrzTextLine2, adjustedFinderAspectRatio)
    }

    companion object {
        @JvmStatic
        fun default(): TwoLineMrzFinderLayoutPreset = TwoLineMrzFinderLayoutPreset()
    }
}
