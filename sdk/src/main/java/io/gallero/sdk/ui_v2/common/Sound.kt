/*
 * Holds the success-beep settings, read from a JSON object or a key map and written back to JSON
 * under the same two keys, so toJson output feeds the JSON constructor. Absent keys fall back to
 * the same defaults as the primary constructor.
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
data class Sound(
    var successBeepEnabled: Boolean = true,
    var soundType: SoundType = SoundType.MODERN_BEEP
) : Parcelable {

    /**
     * Only missing keys get defaults; a present key holding null or a value of the wrong type
     * fails the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        successBeepEnabled =
            if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean
            else true,
        soundType =
            if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String)
            else SoundType.MODERN_BEEP,
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("successBeepEnabled", successBeepEnabled)
        json.put("soundType", soundType.toJson())
        return json
    }

    companion object {
        @JvmStatic
        fun default(): Sound {
            return Sound()
        }
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): Sound = copy()
}
