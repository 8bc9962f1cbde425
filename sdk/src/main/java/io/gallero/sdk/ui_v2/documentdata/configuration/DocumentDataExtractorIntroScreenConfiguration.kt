/*
 * Holds the settings for the document data extractor's intro screen: its image, background,
 * divider and handler colors, whether it opens automatically, title, explanation and done button.
 * An instance comes from the defaults, from a map, or from a JSONObject that is first turned into
 * a map. Each map key that is present replaces its default. toJson writes every field back under
 * the same key names the map constructor reads. clone returns a copy whose image, colors, texts
 * and button are newly built objects.
 */
package io.gallero.sdk.ui_v2.documentdata.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Fields are var, so an instance can change after it is built. A plain copy() shares the nested
 * objects, while clone() below builds new ones.
 */
@Immutable
@Parcelize
data class DocumentDataExtractorIntroScreenConfiguration(
    var image: DocumentDataExtractorIntroImage = DocumentDataIntroDefaultImage(),
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var showAutomatically: Boolean = false,
    var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),
    var explanation: StyledText = StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),
    var doneButton: ButtonConfiguration = ButtonConfiguration(
        text = "?introScreenDoneButton",
        accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("?sbColorPrimary", false),
            0.0
        ),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
) : Parcelable {

    /**
     * Each key is tested with containsKey, not by value. A present key holding null or the wrong
     * type makes its cast throw instead of falling back to the default. Example:
     * {"showAutomatically": true} yields the defaults except for that flag.
     */
    constructor(
        source: Map<String, Any?>
    ) : this(
        image = if (source.containsKey("image")) {
            // The nested map needs its own "_type" entry, since the sealed factory throws for a
            // missing or unknown one.
            DocumentDataExtractorIntroImage(source["image"] as Map<String, Any?>)
        } else {
            DocumentDataIntroDefaultImage()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Color strings are wrapped with the same false second argument that every default
            // here uses.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            GalleroColor(source["dividerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        handlerColor = if (source.containsKey("handlerColor")) {
            GalleroColor(source["handlerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        showAutomatically = if (source.containsKey("showAutomatically")) {
            // The value must be a real Boolean. A string such as "true" fails the cast with
            // ClassCastException.
            source["showAutomatically"] as Boolean
        } else {
            false
        },
        title = if (source.containsKey("title")) {
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false))
        },
        explanation = if (source.containsKey("explanation")) {
            StyledText(source["explanation"] as Map<String, Any?>)
        } else {
            StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false))
        },
        doneButton = if (source.containsKey("doneButton")) {
            ButtonConfiguration(source["doneButton"] as Map<String, Any?>)
        } else {
            // This repeats the default from the primary constructor. Both must be edited together,
            // or map-built and default-built screens will differ.
            ButtonConfiguration(
                text = "?introScreenDoneButton",
                accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton",
                background = BackgroundStyle(
                    GalleroColor("#00000000", false),
                    GalleroColor("?sbColorPrimary", false),
                    0.0
                ),
                foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)),
            )
        },
    )

    /** Alternative constructor to create this value type from a JSON object. */
    constructor(json: JSONObject) : this(source = json.toMap())

    /** Serializes the configuration object to JSON. */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // The config is passed on to the image, the texts and the button. The colors serialize
        // without it.
        val json = JSONObject()
        json.put("image", image.toJson(config))
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("dividerColor", dividerColor.toJson())
        json.put("handlerColor", handlerColor.toJson())
        // Stored as a JSON boolean, which matches the Boolean cast the map constructor applies
        // when reading it back.
        json.put("showAutomatically", showAutomatically)
        json.put("title", title.toJson(config))
        json.put("explanation", explanation.toJson(config))
        json.put("doneButton", doneButton.toJson(config))
        return json
    }

    /** Creates a deep copy of this configuration object. */
    fun clone(): DocumentDataExtractorIntroScreenConfiguration = copy(
        image = image.clone(),
        backgroundColor = GalleroColor(backgroundColor.value),
        dividerColor = GalleroColor(dividerColor.value),
        handlerColor = GalleroColor(handlerColor.value),
        title = title.clone(),
        explanation = explanation.clone(),
        doneButton = doneButton.clone(),
    )

    /**
     * Gives Java callers a static way to get an all-defaults instance.
     */
    companion object {
        // Same result as calling the no-argument constructor: every field keeps its declared
        // default.
        @JvmStatic
        fun default(): DocumentDataExtractorIntroScreenConfiguration =
            DocumentDataExtractorIntroScreenConfiguration()
    }
}
