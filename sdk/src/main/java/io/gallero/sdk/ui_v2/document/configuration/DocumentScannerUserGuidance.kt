/*
 * Holds the settings for the scanner's user guidance overlay: its visibility, a styled title, a
 * background style and per-state titles. Instances come from the primary constructor with
 * defaults, from a string-keyed map, or from a JSONObject that is first turned into such a map.
 * toJson writes the same four keys that the map constructor reads, so a saved object can be
 * rebuilt from its output. clone gives a copy whose nested title, background and state titles are
 * cloned as well.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Immutable
@Parcelize
data class DocumentScannerUserGuidance(
    var visibility: UserGuidanceVisibility = UserGuidanceVisibility.ENABLED,
    var title: StyledText = StyledText(
        text = "?cameraUserGuidanceStart",
        color = GalleroColor("?sbColorOnPrimary", false),
    ),
    var background: BackgroundStyle = BackgroundStyle(
        GalleroColor("#00000000", false),
        GalleroColor("?sbColorSurfaceHigh", false),
    ),
    var statesTitles: UserGuidanceStates = UserGuidanceStates(),
) : Parcelable {
    // Missing keys fall back to the same defaults as the primary constructor.
    constructor(source: Map<String, Any?>) : this(
        visibility = if (source.containsKey("visibility")) {
            // The cast throws if the key is present but its value is not a String, and that
            // includes a null value.
            UserGuidanceVisibility.fromJson(source["visibility"] as String)
        } else {
            UserGuidanceVisibility.ENABLED
        },
        title = if (source.containsKey("title")) {
            // containsKey checks only that the key is present, so a key mapped to null still takes
            // this branch and the cast fails.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "?cameraUserGuidanceStart",
                color = GalleroColor("?sbColorOnPrimary", false),
            )
        },
        background = if (source.containsKey("background")) {
            BackgroundStyle(source["background"] as Map<String, Any?>)
        } else {
            BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("?sbColorSurfaceHigh", false),
            )
        },
        statesTitles = if (source.containsKey("statesTitles")) {
            UserGuidanceStates(source["statesTitles"] as Map<String, Any?>)
        } else {
            UserGuidanceStates()
        },
    )

    /**
     * Converting to a map first lets JSON input go through the same parsing and defaults as map
     * input.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * All four keys are always written. Visibility is serialized without the config, while the
     * nested styled values receive it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visibility", visibility.toJson())
        json.put("title", title.toJson(config))
        json.put("background", background.toJson(config))
        json.put("statesTitles", statesTitles.toJson(config))
        return json
    }

    /**
     * A data-class copy alone would share the nested objects between original and copy, so title,
     * background and statesTitles are cloned and edits to the copy stay out of the original.
     */
    fun clone(): DocumentScannerUserGuidance =
        copy(
            visibility = visibility,
            title = title.clone(),
            background = background.clone(),
            statesTitles = statesTitles.clone(),
        )

    companion object {
        // Each call returns a new instance built from the constructor defaults.
        @JvmStatic
        fun default(): DocumentScannerUserGuidance =
            DocumentScannerUserGuidance()
    }
}
