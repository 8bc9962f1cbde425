/*
 * Holds a single vibration on/off flag, off by default, that round-trips through JSON: the JSON
 * constructor passes through toMap to the map constructor, and toJson writes the flag back under
 * the enabled key.
 */
package io.gallero.sdk.ui_v2.common

import io.gallero.sdk.common.ToJsonConfiguration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Immutable
@Parcelize
data class Vibration(var enabled: Boolean = false) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): Vibration = Vibration()
    }

    /**
     * An absent enabled key gives false, matching the primary default, while a present null or
     * non-Boolean value makes the cast throw.
     */
    internal constructor(source: Map<String,Any?>) : this(
        enabled = if (source.containsKey("enabled"))
            source["enabled"] as Boolean
        else false,
    )

    constructor(json: JSONObject): this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("enabled", enabled)
        return json
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): Vibration = copy()
}
