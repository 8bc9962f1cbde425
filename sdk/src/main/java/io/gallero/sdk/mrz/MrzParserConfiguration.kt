/*
 * Holds the one parser setting, which is how results with failing check digits are handled. It
 * converts that setting to and from Parcel, Map, JSONObject and independent copies. The Map and
 * JSON constructors fall back to ACCEPT when the key is absent, which matches the primary
 * constructor's default.
 */
package io.gallero.sdk.mrz

import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class MrzParserConfiguration(
    /**
     * Determines if incomplete (not valid due to wrong check digits) results
     * will be rejected or accepted.
     */
    @Keep
    var incompleteResultHandling: MrzIncompleteResultHandling = MrzIncompleteResultHandling.ACCEPT
): Parcelable {
    /**
     * A present key must hold a String, which is then passed to
     * MrzIncompleteResultHandling.fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
        incompleteResultHandling = if (source.containsKey("incompleteResultHandling")) MrzIncompleteResultHandling.fromJson(source["incompleteResultHandling"] as String) else MrzIncompleteResultHandling.ACCEPT
    )
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson (config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val obj = JSONObject()
        obj.put("incompleteResultHandling", incompleteResultHandling.toJson())
        return obj
    }

    /**
     * Returns a separate instance, so setting the var field on one copy leaves the other
     * unchanged.
     */
    fun clone(): MrzParserConfiguration {
        return MrzParserConfiguration(
            incompleteResultHandling = incompleteResultHandling
        )
    }

    companion object {
        @JvmStatic fun default() = MrzParserConfiguration()
    }
}
