/*
 * Holds the settings for an introduction screen: three colors, an auto-show flag, a top-bar done
 * button, a title, a subtitle and a list of intro entries. Settings arrive through the primary
 * constructor's defaults, a map or a JSON object; the JSON constructor flattens to a map and hands
 * it to the map constructor. The map constructor builds each nested value through that type's own
 * map constructor and falls back to the primary defaults for each missing key. toJson writes the
 * fields back under the same keys, and clone builds a copy with fresh nested objects.
 */
package io.gallero.sdk.ui_v2.document.configuration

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

import org.json.JSONArray
import org.json.JSONObject

/**
 * Parcelize generates the Parcelable code from the primary constructor's properties, so every
 * property type here must itself be parcelable.
 */
@Immutable
@Parcelize
data class IntroductionScreenConfiguration(
    /** Defines the color of the background of the introduction screen.
     *
     * Default is `?sbColorSurface`.
     */
    var backgroundColor: GalleroColor =
        GalleroColor("?sbColorSurface", false),

    /** Defines the color of the dividers of the intro item list.
     *
     * Default is `?sbColorOutline`.
     */
    var dividerColor: GalleroColor =
        GalleroColor("?sbColorOutline", false),

    /** Defines the color of the handler of the bottom sheet.
     *
     * Default is `?sbColorOutline`.
     */
    var handlerColor: GalleroColor =
        GalleroColor("?sbColorOutline", false),

    /** Defines whether the introduction screen is shown automatically.
     *
     * Default is `false`.
     */
    var showAutomatically: Boolean = false,

    /** Defines whether and how the "Done" button in the top bar navigation is shown.
     *
     * Default `enabled` is `true`. Default `title` is `?cameraIntroDoneButton`.
     * Default `accessibilityDescription` is `?accessibilityDescriptionCameraIntroDoneButton`.
     */
    var topBarDoneButton: ButtonConfiguration =
        ButtonConfiguration(
            true,
            "?cameraIntroDoneButton",
            "?accessibilityDescriptionCameraIntroDoneButton",
            BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            ForegroundStyle(true, GalleroColor("?sbColorPrimary", false), false)
        ),

    /** Defines the title text of the introduction screen.
     *
     * Default is `?cameraIntroTitle`.
     * Default `color` is `?sbColorOnSurface`.
     */
    var title: StyledText = StyledText(text = "?cameraIntroTitle", color = GalleroColor("?sbColorOnSurface", false)),

    /** Defines the sub-title text of the introduction screen.
     *
     * Default is `?cameraIntroSubtitle`.
     * Default `color` is `?sbColorOnSurface`.
     */
    var subtitle: StyledText = StyledText(text = "?cameraIntroSubtitle", color = GalleroColor("?sbColorOnSurface", false)),

    /** Defines the intro list items to show.
     *
     * By default four items are defined. The first one has a `DocumentIntroImage`,
     * the others have a `NoIntroImage`.
     */
    var items: List<IntroListEntry> = listOf(
        IntroListEntry(
            DocumentIntroImage(),
            StyledText(text = "?cameraIntroItem1", color = GalleroColor("?sbColorOnSurface", false))
        ),
        IntroListEntry(
            NoIntroImage(),
            StyledText(text = "?cameraIntroItem2", color = GalleroColor("?sbColorOnSurface", false))
        ),
        IntroListEntry(
            NoIntroImage(),
            StyledText(text = "?cameraIntroItem3", color = GalleroColor("?sbColorOnSurface", false))
        ),
        IntroListEntry(
            NoIntroImage(),
            StyledText(text = "?cameraIntroItem4", color = GalleroColor("?sbColorOnSurface", false))
        )
    ),
) : Parcelable {
    // Presence is tested with containsKey, so a key that is present with a null or wrongly typed
    // value reaches the cast and throws instead of falling back to the default.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        backgroundColor = if (source.containsKey("backgroundColor")) {
            // The raw string becomes the color value, with the same false second argument that the
            // defaults use.
            GalleroColor(source["backgroundColor"] as String, false)
        } else {
            // These fallbacks repeat the primary constructor's defaults and must stay in step with
            // them, so that a map without this key gives the same result as a default-constructed
            // object.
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
            // The value must already be a Boolean, so a string such as "true" fails the cast.
            source["showAutomatically"] as Boolean
        } else {
            false
        },
        topBarDoneButton = if (source.containsKey("topBarDoneButton")) {
            // The nested map goes to ButtonConfiguration's own map constructor, which settles any
            // sub-keys that are missing inside it.
            ButtonConfiguration(source["topBarDoneButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
                true,
                "?cameraIntroDoneButton",
                "?accessibilityDescriptionCameraIntroDoneButton",
                BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                ForegroundStyle(true, GalleroColor("?sbColorPrimary", false), false)
            )
        },
        title = if (source.containsKey("title")) {
            // As with the button, StyledText's map constructor settles the missing fields of the
            // nested title map.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(text = "?cameraIntroTitle", color = GalleroColor("?sbColorOnSurface", false))
        },
        subtitle = if (source.containsKey("subtitle")) {
            StyledText(source["subtitle"] as Map<String, Any?>)
        } else {
            StyledText(text = "?cameraIntroSubtitle", color = GalleroColor("?sbColorOnSurface", false))
        },
        items = if (source.containsKey("items")) {
            (source["items"] as List<Any?>).map {
                // Each element must be a map, and order is kept. An empty list gives zero items,
                // not the four defaults.
                IntroListEntry(it as Map<String, Any?>)
            }.toList()
        } else {
            // The four default entries are used only when the items key is absent altogether.
            listOf(
                IntroListEntry(
                    DocumentIntroImage(),
                    StyledText(text = "?cameraIntroItem1", color = GalleroColor("?sbColorOnSurface", false))
                ),
                IntroListEntry(
                    NoIntroImage(),
                    StyledText(text = "?cameraIntroItem2", color = GalleroColor("?sbColorOnSurface", false))
                ),
                IntroListEntry(
                    NoIntroImage(),
                    StyledText(text = "?cameraIntroItem3", color = GalleroColor("?sbColorOnSurface", false))
                ),
                IntroListEntry(
                    NoIntroImage(),
                    StyledText(text = "?cameraIntroItem4", color = GalleroColor("?sbColorOnSurface", false))
                )
            )
        }
    )

    // The JSON is turned into a map first, so JSON input and map input follow the same defaulting
    // and casting rules.
    @Suppress("UNCHECKED_CAST")
    constructor(json: JSONObject) : this(json.toMap() as Map<String, Any?>)

    // Fields are written under the same key names that the map constructor reads. The config is
    // passed only to the nested button, text and item serializers, while the colors are serialized
    // without it.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("backgroundColor", this.backgroundColor.toJson())
        json.put("dividerColor", this.dividerColor.toJson())
        json.put("handlerColor", this.handlerColor.toJson())
        json.put("showAutomatically", this.showAutomatically)
        json.put("topBarDoneButton", this.topBarDoneButton.toJson(config))
        json.put("title", this.title.toJson(config))
        json.put("subtitle", this.subtitle.toJson(config))

        // Items are written in list order. An empty list still writes the key with an empty array
        // rather than leaving it out.
        val jsonItems = JSONArray()
        this.items.forEach { jsonItems.put(it.toJson(config)) }

        json.put("items", jsonItems)
        return json
    }

    // Unlike the data class copy, which shares nested references, this rebuilds each nested
    // object, so changing a var field inside a nested object of the clone leaves the original
    // untouched.
    fun clone(): IntroductionScreenConfiguration {
        // The colors are rebuilt from their value alone through the one-argument GalleroColor
        // constructor, while the other nested values use their own clone methods.
        return IntroductionScreenConfiguration(
            backgroundColor = GalleroColor(backgroundColor.value),
            dividerColor = GalleroColor(dividerColor.value),
            handlerColor = GalleroColor(handlerColor.value),
            showAutomatically = showAutomatically,
            topBarDoneButton = topBarDoneButton.clone(),
            title = title.clone(),
            subtitle = subtitle.clone(),
            items = items.map { it.clone() },
        )
    }

    companion object {
        /**
         * JvmStatic exposes default as a static method on the class for Java callers, so they need
         * no Companion reference.
         */
        @JvmStatic
        fun default(): IntroductionScreenConfiguration {
            // A new instance is returned on each call, so callers may change the result without
            // affecting any other caller.
            return IntroductionScreenConfiguration()
        }
    }
}
