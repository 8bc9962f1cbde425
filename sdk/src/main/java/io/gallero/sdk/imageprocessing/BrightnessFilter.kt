/*
 * Holds one brightness value that defaults to 0.0, rebuilds it from a map or JSON object, and
 * writes it back as JSON tagged with its type name.
 */
package io.gallero.sdk.imageprocessing

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class BrightnessFilter(
    var brightness: Double = 0.0
) : ParametricFilter(), Parcelable {
    @IgnoredOnParcel
    override val _type: String = "BrightnessFilter"

    /**
     * A missing key gives 0.0; any Number is widened, so 1 becomes 1.0, while a null or
     * non-numeric value makes the cast throw.
     */
    constructor(source: Map<String, Any?>): this(
        brightness = if (source.containsKey("brightness")) (source["brightness"] as Number).toDouble() else 0.0
    )

    constructor(json: JSONObject): this(json.toMap())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", "BrightnessFilter")
        put("brightness", brightness)
    }

    companion object {
        @JvmStatic fun default(): BrightnessFilter = BrightnessFilter()
    }

    override fun clone(): BrightnessFilter = BrightnessFilter(
        brightness = brightness
    )
}
