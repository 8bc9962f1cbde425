/*
 * Configures the visibility, styled title and stroke size range of the cleanup stroke size slider,
 * and converts it between map or JSON input, JSON output, parcels and deep copies. An absent map
 * key takes the primary constructor's default, and toJson writes the same four keys the map
 * constructor reads.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Configures slider that allows the user to change size of the stroke used in the 'Document cleanup' operation
 *
 * Properties:
 * - [visible]: the visibility of the slider.
 * - [title]: the title of the slider.
 * - [minStrokeSize]: the minimum size of the stroke.
 * - [maxStrokeSize]: the maximum size of the stroke.
 */
@Parcelize
@Immutable
data class DocumentCleanupStrokeSizeSlider(
    var visible: Boolean = true,
    var title: StyledText =
        StyledText(
            text = "?documentCleanupStrokeSizeCaption",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
    var minStrokeSize: Int = 20,
    var maxStrokeSize: Int = 50,
) : Parcelable {
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each present value is cast to its expected type and throws on a mismatch; sizes accept any
     * Number and are truncated by toInt, so 35.7 becomes 35.
     */
    constructor(source: Map<String, *>) : this(
        visible =
            if (source.containsKey("visible")) {
                // A string such as "true" fails this cast rather than being parsed.
                source["visible"] as Boolean
            } else {
                true
            },
        title =
            if (source.containsKey("title")) {
                StyledText(source["title"] as Map<String, *>)
            } else {
                StyledText(
                    text = "?documentCleanupStrokeSizeCaption",
                    color = GalleroColor("?sbColorOnPrimary", false),
                )
            },
        minStrokeSize =
            if (source.containsKey("minStrokeSize")) {
                (source["minStrokeSize"] as Number).toInt()
            } else {
                // Matches the primary constructor's default, so an absent key and a default
                // instance agree.
                20
            },
        maxStrokeSize =
            if (source.containsKey("maxStrokeSize")) {
                (source["maxStrokeSize"] as Number).toInt()
            } else {
                50
            },
    )

    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject =
        JSONObject().also { json ->
            json.put("visible", visible)
            // Only the title is nested, so it alone receives config; the other fields are written
            // as plain JSON values.
            json.put("title", title.toJson(config))
            json.put("minStrokeSize", minStrokeSize)
            json.put("maxStrokeSize", maxStrokeSize)
        }

    /**
     * The title is cloned because copy would otherwise share it; the Boolean and Int fields are
     * copied as they are.
     */
    fun clone(): DocumentCleanupStrokeSizeSlider =
        copy(
            visible = visible,
            title = title.clone(),
            minStrokeSize = minStrokeSize,
            maxStrokeSize = maxStrokeSize,
        )

    companion object {
        /**
         * Creates a default instance of [DocumentCleanupStrokeSizeSlider].
         */
        @JvmStatic
        fun default() = DocumentCleanupStrokeSizeSlider()
    }
}
