/*
 * Provides predefined analytics events for the document scanner UI's image-quality flow, wrapped
 * in a Parcelable class with the usual map, JSON and clone entry points. The instance itself
 * carries no data, so every constructor, toJson and clone yield an empty equivalent. The useful
 * values are the four companion events, each with feature rtuui_document_scanner and category
 * acknowledge, differing only by name.
 */
package io.gallero.sdk.analytics

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
class AnalyticsEventFactory() : Parcelable {
    companion object {
        /** Returns a default instance of `AnalyticsEventFactory`. */
        @JvmStatic
        fun default() = AnalyticsEventFactory()

        @JvmStatic
        val scannedImageQualityResult = AnalyticsEvent(
            feature = "rtuui_document_scanner",
            category = "acknowledge",
            name = "scanned_image_quality_result"
        )

        @JvmStatic
        val importedImageQualityResult = AnalyticsEvent(
            feature = "rtuui_document_scanner",
            category = "acknowledge",
            name = "imported_image_quality_result"
        )

        @JvmStatic
        val proceedWithImage = AnalyticsEvent(
            feature = "rtuui_document_scanner",
            category = "acknowledge",
            name = "proceed_with_image"
        )

        @JvmStatic
        val retakeImage = AnalyticsEvent(
            feature = "rtuui_document_scanner",
            category = "acknowledge",
            name = "retake_image"
        )
    }


    /**
     * The map is ignored because the factory has no fields to restore.
     */
    constructor(source: Map<String, Any?>) : this()

    constructor(json: JSONObject) : this(json.toMap() as Map<String, Any?>)


    /** Returns JSONObject representation of AnalyticsEventFactory. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()) = JSONObject()

    /** Returns copy of AnalyticsEventFactory. */
    fun clone() = AnalyticsEventFactory()
}
