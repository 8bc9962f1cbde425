/*
 * Parcelable holder with no fields that names SDK features through companion string constants,
 * with the same shape as the event-name holder. Building one from a map or JSON goes to the empty
 * constructor, so toJson gives an empty object and copy gives a new instance in the same state.
 */
package io.gallero.sdk.analytics

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Specify features used by customer
 */
@Parcelize
class AnalyticsFeature() : Parcelable {

    constructor(source: Map<String, Any>) : this()

    internal constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject()
    }

    companion object {
        /**
         * Returns a default instance.
         */
        @JvmStatic
        fun default(): AnalyticsFeature {
            return AnalyticsFeature()
        }
        @JvmStatic
        val documentScanner: String = "rtuui_document_scanner"
    }

    fun copy(): AnalyticsFeature {
        return AnalyticsFeature()
    }
}
