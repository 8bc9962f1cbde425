/*
 * Holds the look and behavior settings of the check scanner intro screen and moves them between
 * three forms: constructor arguments with defaults, a string-keyed map or JSONObject, and JSON
 * output. The JSON constructor converts its input to a map and delegates to the map constructor.
 * toJson writes each field under the same keys the map constructor reads, and clone builds a copy
 * whose nested objects are not shared with the original.
 */
package io.gallero.sdk.ui_v2.check.configuration

import android.os.Parcelable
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
 * Parcelize generates the Parcelable code from the primary constructor's properties, so every
 * property type, including the sealed image type, has to be parcelable itself.
 */
@Parcelize
data class CheckScannerIntroScreenConfiguration(

    var image: CheckScannerIntroImage = CheckIntroDefaultImage(),

    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    var handlerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    var showAutomatically: Boolean = false,

    var title: StyledText = StyledText(text = "?introScreenTitle", color = GalleroColor("?sbColorOnSurface", false)),

    var explanation: StyledText = StyledText(text = "?introScreenText", color = GalleroColor("?sbColorOnSurface", false)),

    var doneButton: ButtonConfiguration = ButtonConfiguration(text = "?introScreenDoneButton", accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)))

) : Parcelable {

    companion object {
        /**
         * Returns a fresh instance with every default, the same as calling the no-argument
         * constructor.
         */
        @JvmStatic
        fun default(): CheckScannerIntroScreenConfiguration = CheckScannerIntroScreenConfiguration()
    }

    /**
     * Every key is optional, and an absent key falls back to the same default as the primary
     * constructor, so a default changed there has to be changed here too. A key that is present
     * but holds null or a value of the wrong type does not fall back; its cast fails and throws.
     * For example, {"showAutomatically": true} yields all defaults except showAutomatically, which
     * is true.
     */
    constructor(source: Map<String, Any?>) : this(
        image = if (source.containsKey("image")) {
            // The nested map goes to the image factory, which throws IllegalArgumentException for
            // an unknown _type tag.
            CheckScannerIntroImage(source["image"] as Map<String, Any?>)
        } else {
            CheckIntroDefaultImage()
        },
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // Colors are read as plain strings and wrapped with false as the second argument, the
            // same form the defaults use.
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
            // The value has to be an actual Boolean; a string such as "true" fails the cast.
            source["showAutomatically"] as Boolean
        } else {
            false
        },
        title = if (source.containsKey("title")) {
            // A present entry replaces the whole default object rather than merging with it. Any
            // per-field fallback comes only from StyledText's own map constructor.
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
            ButtonConfiguration(text = "?introScreenDoneButton", accessibilityDescription = "?accessibilityDescriptionIntroScreenDoneButton", background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("?sbColorPrimary", false), 0.0), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false)))
        }
    )

    /**
     * The map constructor casts image, title, explanation and doneButton to Map, so this path
     * works only when toMap turns nested objects into maps.
     */
    constructor(json: JSONObject) : this(
        source = json.toMap()
    )

    /**
     * Always writes all eight keys, defaults included. config is passed to the image, text and
     * button serializers, but the colors are serialized without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("image", this@CheckScannerIntroScreenConfiguration.image.toJson(config))
        put("backgroundColor", this@CheckScannerIntroScreenConfiguration.backgroundColor.toJson())
        put("dividerColor", this@CheckScannerIntroScreenConfiguration.dividerColor.toJson())
        put("handlerColor", this@CheckScannerIntroScreenConfiguration.handlerColor.toJson())
        put("showAutomatically", this@CheckScannerIntroScreenConfiguration.showAutomatically)
        put("title", this@CheckScannerIntroScreenConfiguration.title.toJson(config))
        put("explanation", this@CheckScannerIntroScreenConfiguration.explanation.toJson(config))
        put("doneButton", this@CheckScannerIntroScreenConfiguration.doneButton.toJson(config))
    }

    /**
     * Builds a new instance from cloned or rebuilt members rather than using the data-class
     * copy(), which is shallow and would share the same image, text and button objects. Colors are
     * rebuilt with the one-argument GalleroColor constructor, unlike the (value, false) form used
     * for the defaults.
     */
    fun clone(): CheckScannerIntroScreenConfiguration = CheckScannerIntroScreenConfiguration(
        this@CheckScannerIntroScreenConfiguration.image.clone(),
        GalleroColor(this@CheckScannerIntroScreenConfiguration.backgroundColor.value),
        GalleroColor(this@CheckScannerIntroScreenConfiguration.dividerColor.value),
        GalleroColor(this@CheckScannerIntroScreenConfiguration.handlerColor.value),
        this@CheckScannerIntroScreenConfiguration.showAutomatically,
        this@CheckScannerIntroScreenConfiguration.title.clone(),
        this@CheckScannerIntroScreenConfiguration.explanation.clone(),
        this@CheckScannerIntroScreenConfiguration.doneButton.clone()
    )
}
