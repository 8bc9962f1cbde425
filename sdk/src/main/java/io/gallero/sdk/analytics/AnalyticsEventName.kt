/*
 * Defines a Parcelable holder for analytics event names: the names are string constants in the
 * companion object, and instances carry no fields. Every way of building one, including from a map
 * or JSON, ends in the no-argument constructor, so default, copy and toJson all give the same
 * empty state.
 */
package io.gallero.sdk.analytics

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The name of event.
 */
@Parcelize
class AnalyticsEventName() : Parcelable {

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
        fun default(): AnalyticsEventName {
            return AnalyticsEventName()
        }
        @JvmStatic
        val scannedImageQualityResult: String = "scanned_image_quality_result"
        @JvmStatic
        val importedImageQualityResult: String = "imported_image_quality_result"
        @JvmStatic
        val retakeImage: String = "retake_image"
        @JvmStatic
        val proceedImage: String = "proceed_with_image"
    }

    fun copy(): AnalyticsEventName {
        return AnalyticsEventName()
    }
}
