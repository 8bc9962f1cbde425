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
 * Describes style of the indicator at the end of the stroke used to show which part of the image is being erased or restored
 *
 * Properties:
 * - [borderColor]: the color of the border around the stroke.
 * - [opacity]: the opacity of the stroke.
 */
@Parcelize
@Immutable()
data class DocumentCleanupStrokeIndicator(
    var borderColor: GalleroColor =
        GalleroColor("?sbColorOnPrimary", false),
    var opacity: Double = 0.9,
) : Parcelable {
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Absent keys take the primary constructor's defaults, so keep both in step. Present values
     * are cast without checks, so a null or mistyped value throws.
     */
    constructor(source: Map<String, *>) : this(
        borderColor =
            if (source.containsKey("borderColor")) {
                GalleroColor(source["borderColor"] as String, false)
            } else {
                GalleroColor("?sbColorOnPrimary", false)
            },
        opacity =
            if (source.containsKey("opacity")) {
                (source["opacity"] as Number).toDouble()
            } else {
                // Opacity is accepted as any Number, so an integer 1 in the source becomes 1.0.
                0.9
            },
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject =
        JSONObject().also { json ->
            json.put("borderColor", borderColor.toJson())
            json.put("opacity", opacity)
        }

    /**
     * Only borderColor needs rebuilding, because copy() would share it; opacity is a plain Double.
     */
    fun clone(): DocumentCleanupStrokeIndicator =
        copy(
            borderColor = GalleroColor(borderColor.value),
            opacity = opacity,
        )

    companion object {
        /**
         * Creates default instance of a [DocumentCleanupStrokeIndicator].
         */
        @JvmStatic
        fun default() = DocumentCleanupStrokeIndicator()
    }
}
