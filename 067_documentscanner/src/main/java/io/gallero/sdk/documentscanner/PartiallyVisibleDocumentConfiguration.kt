package io.gallero.sdk.documentscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Parcelize writes every primary constructor property to the parcel.
 */
@Parcelize
data class PartiallyVisibleDocumentConfiguration(
    /**
     * Allow to detect and capture partially visible documents.
     */
    var allowPartiallyVisibleDocuments: Boolean = true,

    /**
     * Configurable value for a duration of the partial frame accumulation.
     * Default value is 700.
     */
    var accumulationDuration: Int = 700,

    /**
     * Configurable value for life time of the single partial frame, before this frame is reset.
     * Default value is 1500.
     */
    var retentionTime: Int = 1500,

    /**
     * Configures the minimal brightness level. Default is 0.
     */
    var minimumBrightness: Int = 0

) : Parcelable {

    /**
     * Instantiates a Configuration object from a Map<String, Any>.
     * The map keys are the property names.
     */
    constructor(source: Map<String, Any>) : this(
        if (source.containsKey("allowPartiallyVisibleDocuments")) source["allowPartiallyVisibleDocuments"] as Boolean else true,
        if (source.containsKey("accumulationDuration")) (source["accumulationDuration"] as Number).toInt() else 700,
        if (source.containsKey("retentionTime")) (source["retentionTime"] as Number).toInt() else 1500,
        if (source.containsKey("minimumBrightness")) (source["minimumBrightness"] as Number).toInt() else 0
    )

    /**
     * Instantiates a Configuration object from its JSON serialized form.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Serializes the Configuration object to JSON.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // Keys must match those read by the map constructor; a renamed key would be missing on
        // read and silently fall back to its default.
        json.put("allowPartiallyVisibleDocuments", allowPartiallyVisibleDocuments)
        json.put("accumulationDuration", accumulationDuration)
        json.put("retentionTime", retentionTime)
        json.put("minimumBrightness", minimumBrightness)
        return json
    }

    /**
     * Add any new property here too. Because the properties are var, the copy can be changed
     * without affecting the source.
     */
    fun clone() = PartiallyVisibleDocumentConfiguration(
        allowPartiallyVisibleDocuments,
        accumulationDuration,
        retentionTime,
        minimumBrightness
    )

    companion object {

        /**
         * Creates a Configuration with default values.
         */
        @JvmStatic
        fun default(): PartiallyVisibleDocumentConfiguration {
            // Each call returns a new instance, so callers may mutate it without changing other
            // users' defaults.
            return PartiallyVisibleDocumentConfiguration()
        }
    }

}
