/*
 * Declares the style, color, aspect ratio, inset and height settings that both view finder kinds
 * share, along with JSON output, cloning and a factory that picks the concrete kind from a map.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.geometry.AspectRatio
import org.json.JSONObject

/**
 * The view finder of a scanning screen: [ViewFinderConfiguration] (can be hidden) or
 * [PermanentViewFinderConfiguration] (always shown). The JSON form names the kind in "_type".
 */
sealed class BaseViewFinderConfiguration : Parcelable {
    abstract var style: FinderStyle
    abstract var overlayColor: GalleroColor
    abstract var aspectRatio: AspectRatio
    abstract var minimumInsets: EdgeInsets
    abstract var preferredHeight: Double

    /**
     * Each subclass supplies its own kind name, and invoke matches a map's "_type" value against
     * the two class names.
     */
    abstract val _type: String

    abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject

    abstract fun clone(): BaseViewFinderConfiguration

    companion object {
        /**
         * Lets callers write BaseViewFinderConfiguration(map); a missing or unrecognized "_type",
         * such as "Foo", throws IllegalArgumentException naming that value.
         */
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): BaseViewFinderConfiguration =
            when (source["_type"]) {
                "ViewFinderConfiguration" -> ViewFinderConfiguration(source)
                "PermanentViewFinderConfiguration" -> PermanentViewFinderConfiguration(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }

        @JvmStatic
        fun viewFinderConfiguration() = ViewFinderConfiguration()

        @JvmStatic
        fun permanentViewFinderConfiguration() = PermanentViewFinderConfiguration()
    }
}
