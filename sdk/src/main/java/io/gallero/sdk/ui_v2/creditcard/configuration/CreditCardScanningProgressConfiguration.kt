/*
 * Configures the scanning progress indicator: whether it is shown, its ring color and its
 * animation duration. The map or JSONObject constructors fill each missing key with the same
 * default as the primary constructor, so an empty map gives a value equal to default(). toJson
 * writes all three keys, and clone makes an independent copy.
 */
package io.gallero.sdk.ui_v2.creditcard.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class CreditCardScanningProgressConfiguration(
    /**
     * Whether the scanning progress view is enabled.
     */
    var enabled: Boolean = true,
    /**
     * Progress ring color of scanning evaluation progress.
     */
    var progressColor: GalleroColor = GalleroColor("#40A9FF", false),
    /**
     * Progress animation duration.
     */
    var animationDuration: Int = 1000,
) : Parcelable {
    @JvmOverloads
    constructor(source: Map<String,Any?>) : this(
        if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        if (source.containsKey("progressColor"))
            GalleroColor(source["progressColor"] as String, false)
        else
            GalleroColor("#40A9FF", false),
        if (source.containsKey("animationDuration")) (source["animationDuration"] as Number).toInt() else 1000
    )

    @JvmOverloads
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("enabled", this.enabled)
        json.put("progressColor", this.progressColor.toJson())
        json.put("animationDuration", this.animationDuration)

        return json
    }

    /**
     * The color is rebuilt from its value, so the copy does not share the GalleroColor instance.
     */
    fun clone() = CreditCardScanningProgressConfiguration(
        enabled,
        GalleroColor(this.progressColor.value),
        animationDuration
    )

    companion object {
        // Each call builds a new instance, so changing the var fields of one default never affects
        // another caller's.
        @JvmStatic
        fun default() = CreditCardScanningProgressConfiguration()
    }
}
