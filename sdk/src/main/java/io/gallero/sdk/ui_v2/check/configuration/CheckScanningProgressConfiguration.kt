package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
data class CheckScanningProgressConfiguration(
    /**
     * Allows to enable or disable the progress bar for check scanning.
     */
    var enabled: Boolean = true,

    /**
     * Color of the progress bar during check scanning (as #AARRGGBB or #RRGGBB).
     */
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),
    
    /**
     * The duration of the progress bar animation in milliseconds.
     */
    var animationDuration: Int = 1000
) : Parcelable {

    /**
     * Each missing key falls back to the same default as the primary constructor.
     * animationDuration accepts any Number and is truncated, e.g. 1500.7 becomes 1500.
     */
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        progressColor = if (source.containsKey("progressColor")) GalleroColor(source["progressColor"] as String, false) else GalleroColor("#40A9FF", false),
        animationDuration = if (source.containsKey("animationDuration")) (source["animationDuration"] as Number).toInt() else 1000
    )

    internal constructor(json: JSONObject) : this(
        json.toMap()
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("enabled", enabled)
        put("progressColor", progressColor.toJson())
        put("animationDuration", animationDuration)
    }

    /**
     * The copy gets its own GalleroColor instance built from the value, so it never shares the
     * color object with this one.
     */
    fun clone(): CheckScanningProgressConfiguration = CheckScanningProgressConfiguration(
        enabled = enabled,
        progressColor = GalleroColor(progressColor.value),
        animationDuration = animationDuration
    )

    companion object {
        /**
         * Returns the default configuration for [CheckScanningProgressConfiguration].
         */
        @JvmStatic
        fun default(): CheckScanningProgressConfiguration {
            // Returns a new instance on every call, so changing its vars never alters later
            // defaults.
            return CheckScanningProgressConfiguration()
        }
    }
}
