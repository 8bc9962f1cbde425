/*
 * Carries two integer timing settings, both zero by default, as a Parcelable value that converts
 * to and from JSON. The JSON constructor converts the object to a map first and passes it to the
 * map constructor.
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
data class Timeouts(
    var autoCancelTimeout: Int = 0,
    var initialScanDelay: Int = 0
): Parcelable {

    companion object {
        @JvmStatic
        inline fun default() = Timeouts()
    }

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * Values are cast to Number and then converted with toInt, so 1.9 becomes 1 and a Long beyond
     * Int range wraps around. An absent key gives 0, while a null value makes the cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
        if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject().apply {
        put("autoCancelTimeout", autoCancelTimeout)
        put("initialScanDelay", initialScanDelay)
    }

    /** A copy whose nested configurations are copies too. */
    fun clone(): Timeouts = copy()
}
