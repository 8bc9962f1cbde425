package io.gallero.sdk.analytics

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Defined values for instances of the [AnalyticsEvent.category] field.
 */
@Parcelize
class AnalyticsCategory() : Parcelable {
    /**
     * Holds no state; acknowledge is the only defined category value.
     */
    companion object {
        @JvmStatic
        val acknowledge = "acknowledge"

        /** Retrieve default instance of AnalyticsCategory. */
        @JvmStatic
        fun default() = AnalyticsCategory()
    }


    /**
     * Map content is ignored, since there are no fields to fill.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap() as Map<String, Any?>)


    /** Returns JSONObject representation of AnalyticsCategory. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject()

    /** Returns copy of AnalyticsCategory. */
    fun clone() = AnalyticsCategory()
}
