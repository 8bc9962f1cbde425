package io.gallero.sdk.documentdata

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration object for setting up autofocus.
 *
 * @property sensitivityThreshold A threshold value used to determine when autofocus is triggered, based on difference in line edge scores. Defaults to 0.02.
 */
@Parcelize
data class AutoFocusConfiguration(
/**
 * A threshold value for difference in line edge scores, that triggers autofocus.
 * Default: 0.02
 */
    var sensitivityThreshold: Double = 0.02,
): DocumentDataExtractorConfigurationElement(), Parcelable {
companion object {

    @JvmStatic
    fun default(): AutoFocusConfiguration = AutoFocusConfiguration()
}

    @DoNotPrintOrStringify
    override val _type: String = "AutoFocusConfiguration"

    /**
     * A missing key falls back to 0.02, the same as the default. A value that is present must be a
     * Number, and a null or non-numeric value throws.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("sensitivityThreshold")) (source["sensitivityThreshold"] as Number).toDouble() else 0.02
    )

    /**
     * JSON goes through the map constructor, so the same key rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Make a deep copy of this object
     * @return deep copy of the object
     */
    override fun clone(): AutoFocusConfiguration = AutoFocusConfiguration(this.sensitivityThreshold)

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // The "_type" tag is written out explicitly because _type is marked not to be printed.
        put("_type", "AutoFocusConfiguration")
        put("sensitivityThreshold", this@AutoFocusConfiguration.sensitivityThreshold)
    }
}
