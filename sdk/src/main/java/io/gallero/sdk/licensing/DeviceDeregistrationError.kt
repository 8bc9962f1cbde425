/*
 * A parcelable value pairing a device id with an error message, built from a map or JSON and
 * written back to JSON.
 */
package io.gallero.sdk.licensing

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class DeviceDeregistrationError(
        val deviceId: Int,
        val errorMessage: String
) : Parcelable {

    /**
     * getValue throws if a key is missing. deviceId takes any Number and truncates it through
     * toInt, so 3.7 becomes 3.
     */
    constructor(source: Map<String, Any?>) : this(
            (source.getValue("deviceId") as Number).toInt(),
            source.getValue("errorMessage") as String
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().apply {
            put("deviceId", deviceId)
            put("errorMessage", errorMessage)
        }
    }

    /**
     * Both fields are immutable, so the copy shares no mutable state.
     */
    fun clone(): DeviceDeregistrationError {
        return DeviceDeregistrationError(deviceId, errorMessage)
    }
}
