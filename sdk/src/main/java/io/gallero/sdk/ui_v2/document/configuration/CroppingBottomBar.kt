/*
 * Describes the three buttons of a cropping bottom bar (detect, rotate, reset), each held as a
 * BarButtonConfiguration. A bar can be built from the built-in defaults, from a JSONObject, or
 * from a map. The JSONObject is turned into a map by toMap and then goes through the map
 * constructor. toJson writes the same three keys back out, and clone gives a copy whose buttons
 * are each cloned. Being Parcelable, an instance can be passed through Android bundles and
 * intents.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Every button default here is repeated in the map constructor, so changing one default means
 * editing both places.
 */
@Parcelize
@Immutable
data class CroppingBottomBar(
    var detectButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?croppingDetectButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCroppingDetectButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
    var rotateButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?croppingRotateButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCroppingRotateButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    ),
    var resetButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?croppingResetButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionCroppingResetButton",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            0.0
        ),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
    )
) : Parcelable {

    companion object {

        /**
         * JvmStatic lets Java callers write CroppingBottomBar.default(). It gives the same result
         * as the no-argument constructor.
         */
        @JvmStatic
        fun default() = CroppingBottomBar()
    }

    // Any missing or partial content is handled by the map constructor.
    constructor(json: JSONObject) : this (toMap(json))

    // Each button is chosen by key presence alone. A present key is always cast to a map, so a
    // null or non-map value makes the cast throw instead of falling back to the default. For
    // example, {"rotateButton": {...}} gives a parsed rotate button with default detect and reset
    // buttons. Keys other than the three buttons are ignored.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        detectButton = if (source.containsKey("detectButton"))
            BarButtonConfiguration(source["detectButton"] as Map<String, Any?>)
        else BarButtonConfiguration(
            title = StyledText(
                text = "?croppingDetectButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCroppingDetectButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
        ),
        rotateButton = if (source.containsKey("rotateButton"))
            BarButtonConfiguration(source["rotateButton"] as Map<String, Any?>)
        else BarButtonConfiguration(
            title = StyledText(
                text = "?croppingRotateButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCroppingRotateButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
        ),
        resetButton = if (source.containsKey("resetButton"))
            BarButtonConfiguration(source["resetButton"] as Map<String, Any?>)
        else BarButtonConfiguration(
            title = StyledText(
                text = "?croppingResetButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionCroppingResetButton",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                0.0
            ),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false))
        )
    )

    // The config is passed unchanged to each button's toJson, so it shapes every nested object.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // All three keys are always written, and they match the names the map constructor reads.
        json.put("detectButton", detectButton.toJson(config))
        json.put("rotateButton", rotateButton.toJson(config))
        json.put("resetButton", resetButton.toJson(config))
        return json
    }

    // copy alone would keep the same button instances in the new bar. Here each one is replaced by
    // the result of its own clone.
    fun clone() = copy(
        detectButton = detectButton.clone(),
        rotateButton = rotateButton.clone(),
        resetButton = resetButton.clone()
    )
}
