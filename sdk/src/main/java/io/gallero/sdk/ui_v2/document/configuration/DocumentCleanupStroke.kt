/*
 * Holds the color and end indicator of the erase/restore stroke and converts them between map or
 * JSON input, JSON output, parcels and deep copies. Any absent input key takes the same default as
 * the primary constructor.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Defines style of the stroke used to show which part of the image is being erased or restored
 *
 * Properties:
 * - [color]: the color of the stroke.
 * - [indicator]: [DocumentCleanupStrokeIndicator].
 */
@Parcelize
@Immutable
data class DocumentCleanupStroke(
    var color: GalleroColor =
        GalleroColor("?sbColorPositive", false),
    var indicator: DocumentCleanupStrokeIndicator =
        DocumentCleanupStrokeIndicator(),
) : Parcelable {
    constructor(json: JSONObject) : this(json.toMap())

    constructor(source: Map<String, *>) : this(
        color =
            if (source.containsKey("color")) {
                // Throws if the key is present but its value is not a String, null included; only
                // an absent key takes the default.
                GalleroColor(source["color"] as String, false)
            } else {
                GalleroColor("?sbColorPositive", false)
            },
        indicator =
            if (source.containsKey("indicator")) {
                // The nested map is parsed by the indicator's own map constructor, which applies
                // its defaults to any keys it lacks.
                DocumentCleanupStrokeIndicator(source = source["indicator"] as Map<String, *>)
            } else {
                DocumentCleanupStrokeIndicator()
            },
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject =
        JSONObject().also { json ->
            json.put("color", color.toJson())
            json.put("indicator", indicator.toJson(config))
        }

    /**
     * Data class copy is shallow, so the color is rebuilt from its value and the indicator is
     * cloned, keeping the copy from sharing either nested object.
     */
    fun clone(): DocumentCleanupStroke =
        copy(
            color = GalleroColor(color.value),
            indicator = indicator.clone(),
        )

    companion object {
        /**
         * Creates default instance of a [DocumentCleanupStroke].
         */
        @JvmStatic
        fun default() = DocumentCleanupStroke()
    }
}
