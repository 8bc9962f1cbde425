/*
 * Holds the look of the review screen's bottom bar as six button settings: five bar buttons (add,
 * retake, crop, rotate, delete) and one submit button. An instance can be built from Kotlin
 * defaults, from a map, or from a JSONObject that is first turned into a map. toJson writes each
 * button under the same key the map constructor reads. clone gives a deep copy, and default()
 * gives a fresh all-default instance. The class is Parcelable through @Parcelize, so its var
 * properties are what gets written into and restored from a Parcel.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlin.jvm.JvmStatic

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

/**
 * Gallero Review Screen's bottom bar Buttons Configuration.
 */
@Immutable
@Parcelize
public data class ReviewBottomBarConfiguration(
    var addButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?reviewScreenAddButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var retakeButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?reviewScreenRetakeButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var cropButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?reviewScreenCropButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var rotateButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?reviewScreenRotateButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var deleteButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?reviewScreenDeleteButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false),
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    ),
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        text = "?reviewScreenSubmitButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
        background = BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 0.0),
        foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false)),
    ),
) : Parcelable {

    // Builds each button from the same-named key when the map has it, and otherwise uses the same
    // default as the primary constructor. The two sets of defaults are written out twice, so a
    // change to one must also be made to the other, or a map-built instance will differ from a
    // Kotlin-built one. Example: {"cropButton": {...}} parses only cropButton, gives the other
    // five their defaults, and ignores any key not listed here. A key that is present but holds
    // null makes the non-null cast throw a NullPointerException. A value that is not a Map throws
    // a ClassCastException. The element types of the map are not checked at the cast.
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        addButton = if (source.containsKey("addButton")) BarButtonConfiguration(
            source["addButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenAddButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        retakeButton = if (source.containsKey("retakeButton")) BarButtonConfiguration(
            source["retakeButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenRetakeButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        cropButton = if (source.containsKey("cropButton")) BarButtonConfiguration(
            source["cropButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenCropButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        rotateButton = if (source.containsKey("rotateButton")) BarButtonConfiguration(
            source["rotateButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenRotateButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        deleteButton = if (source.containsKey("deleteButton")) BarButtonConfiguration(
            source["deleteButton"] as Map<String, Any?>
        ) else BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenDeleteButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false),
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        ),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(
            source["submitButton"] as Map<String, Any?>
        ) else ButtonConfiguration(
            text = "?reviewScreenSubmitButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
            background = BackgroundStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 0.0),
            foreground = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false)),
        ),
    )

    // Delegates to the map constructor through toMap. It therefore works only if toMap gives each
    // nested button object as a Map, because each button value is cast to Map<String, Any?> there.
    // An empty JSONObject gives an all-default instance.
    constructor(json: JSONObject) : this(json.toMap())

    // Always writes all six keys, including buttons that still hold their defaults, so the output
    // names every key the map constructor looks for. The same config is handed to every nested
    // toJson call, so all buttons are serialized under one set of options. When no config is
    // given, ToJsonConfiguration.default() is used.
    public fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject = JSONObject().apply {
        // Each put replaces any earlier value for its key. Every key here is distinct, so each
        // button adds exactly one entry, and the order of the calls has no effect on the resulting
        // object.
        put("addButton", addButton.toJson(config))
        put("retakeButton", retakeButton.toJson(config))
        put("cropButton", cropButton.toJson(config))
        put("rotateButton", rotateButton.toJson(config))
        put("deleteButton", deleteButton.toJson(config))
        put("submitButton", submitButton.toJson(config))
    }

    // The copy made by a data class reuses the original's button objects. Each button is therefore
    // replaced with its own clone, so the new instance shares no button instance with the
    // original. Any new button property added to the constructor also needs a line here, or it
    // will stay shared between the copy and the original.
    public fun clone(): ReviewBottomBarConfiguration = copy(
        addButton = addButton.clone(),
        retakeButton = retakeButton.clone(),
        cropButton = cropButton.clone(),
        rotateButton = rotateButton.clone(),
        deleteButton = deleteButton.clone(),
        submitButton = submitButton.clone(),
    )

    // default() calls the no-argument constructor, so each call returns a new instance with every
    // button at its Kotlin default. Changing that instance's var properties does not affect later
    // results. @JvmStatic lets Java code call ReviewBottomBarConfiguration.default() directly,
    // without going through Companion.
    public companion object {
        @JvmStatic
        public fun default(): ReviewBottomBarConfiguration = ReviewBottomBarConfiguration()
    }
}
