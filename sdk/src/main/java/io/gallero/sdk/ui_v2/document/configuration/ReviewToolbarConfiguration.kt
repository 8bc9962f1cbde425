/*
 * Holds the styling and text of the nine review-screen toolbar buttons and moves them between
 * Kotlin objects, generic maps, JSONObject and, through @Parcelize, a Parcel. Seven buttons are
 * adaptive: each pairs a bar button, whose title and icon use ?sbColorOnPrimary, with a popup menu
 * item that uses ?sbColorOnSurface. submitButton is a plain ButtonConfiguration and moreButton a
 * single BarButtonConfiguration. The JSON constructor turns its input into a map and passes it to
 * the map constructor, which reads each of the nine keys or falls back to a default. toJson writes
 * the same nine keys back, and clone and default() build new instances.
 */
package io.gallero.sdk.ui_v2.document.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.AdaptiveBarButtonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.PopupMenuItem
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Style information for the toolbar buttons in the review screen.
 */
@Immutable
@Parcelize
data class ReviewToolbarConfiguration(
    /** Configuration of the add button. */
    var addButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenAddButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenAddButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),
    /** Configuration of the retake button. */
    var retakeButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenRetakeButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenRetakeButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),
    /** Configuration of the crop button. */
    var cropButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenCropButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenCropButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
    ),
    /** Configuration of the rotate button. */
    var rotateButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenRotateButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenRotateButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
    ),
    /** Configuration of the document cleanup button. */
    var documentCleanupButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenDocumentCleanupButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenDocumentCleanupButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
    ),
    /** Configuration of the reorder button. */
    var reorderButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenReorderPagesButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenPopupReorderPagesButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
    ),
    /** Configuration of the delete button. */
    var deleteButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenDeleteButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        PopupMenuItem(
            title = StyledText(text = "?reviewScreenDeleteButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
            icon = IconStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
    ),
    /** Configuration of the submit button. */
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        text = "?reviewScreenSubmitButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
        background = BackgroundStyle(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorSurface", false),
            0.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor("?sbColorOnSurface", false)
        )
    ),
    /** Configuration of the more options button. */
    var moreButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(text = "?reviewScreenMoreButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
        icon = IconStyle(
            color = GalleroColor("?sbColorOnPrimary", false)
        )
    )
) : Parcelable {
    /**
     * Creates the ReviewToolbarConfiguration from a generic map structure.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        addButton = if (source.containsKey("addButton")) AdaptiveBarButtonConfiguration(source["addButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenAddButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenAddButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        retakeButton = if (source.containsKey("retakeButton")) AdaptiveBarButtonConfiguration(source["retakeButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenRetakeButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenRetakeButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        cropButton = if (source.containsKey("cropButton")) AdaptiveBarButtonConfiguration(source["cropButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenCropButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenCropButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        rotateButton = if (source.containsKey("rotateButton")) AdaptiveBarButtonConfiguration(source["rotateButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenRotateButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenRotateButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        documentCleanupButton = if (source.containsKey("documentCleanupButton")) AdaptiveBarButtonConfiguration(source["documentCleanupButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenDocumentCleanupButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenDocumentCleanupButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        reorderButton = if (source.containsKey("reorderButton")) AdaptiveBarButtonConfiguration(source["reorderButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenReorderPagesButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenPopupReorderPagesButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        deleteButton = if (source.containsKey("deleteButton")) AdaptiveBarButtonConfiguration(source["deleteButton"] as Map<String, Any?>) else AdaptiveBarButtonConfiguration(
            BarButtonConfiguration(
                title = StyledText(text = "?reviewScreenDeleteButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnPrimary", false)
                )
            ),
            PopupMenuItem(
                title = StyledText(text = "?reviewScreenDeleteButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
                icon = IconStyle(
                    color = GalleroColor("?sbColorOnSurface", false)
                )
            )
        ),
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(source["submitButton"] as Map<String, Any?>) else ButtonConfiguration(
            text = "?reviewScreenSubmitButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
            background = BackgroundStyle(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorSurface", false),
                0.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor("?sbColorOnSurface", false)
            )
        ),
        moreButton = if (source.containsKey("moreButton")) BarButtonConfiguration(source["moreButton"] as Map<String, Any?>) else BarButtonConfiguration(
            title = StyledText(text = "?reviewScreenMoreButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 0.0),
            icon = IconStyle(
                color = GalleroColor("?sbColorOnPrimary", false)
            )
        )
    )

    /**
     * Creates the ReviewToolbarConfiguration from a JSONObject.
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Creates a JSONObject from the ReviewToolbarConfiguration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Builds a new JSONObject on every call and fills it inside apply, so the object that
        // receives the nine put calls is the one returned. Every key is written whether or not the
        // field still holds its default, so the output does not rely on a reader's defaults. The
        // same config is passed to each nested toJson, so whatever it carries applies to all nine
        // buttons alike. The key names match the ones the map constructor looks up, so toJson
        // output fed to the JSONObject constructor lands in the same fields.
        return JSONObject().apply{
            // The key addButton must stay identical to the string in the map constructor's
            // containsKey check and source lookup. If it is renamed here only, a round trip no
            // longer finds the key, and the map constructor quietly falls back to the default add
            // button instead of the saved one.
            put("addButton", addButton.toJson(config))
            // On reading, the value under this key is cast to Map<String, Any?>. A key that is
            // present but holds null or a non-map value makes the map constructor throw rather
            // than fall back, because the fallback is chosen by containsKey alone and not by the
            // value.
            put("retakeButton", retakeButton.toJson(config))
            // Each field's default is written twice, once as the primary-constructor default and
            // once in the map constructor's else branch. A change to the cropButton default must
            // be copied to both places, or default() and a map without cropButton will produce
            // different buttons.
            put("cropButton", cropButton.toJson(config))
            // The cast on read is unchecked. At runtime it confirms only that the value is a Map,
            // not the types of its keys or values, so a map with non-string keys is not rejected
            // by the cast itself and is handed on to AdaptiveBarButtonConfiguration's map
            // constructor.
            put("rotateButton", rotateButton.toJson(config))
            // Worked case: a source map holding only documentCleanupButton gets that value parsed
            // from its nested map, and the other eight fields take the defaults from their else
            // branches. toJson on the result still writes all nine keys, eight of them from
            // defaults.
            put("documentCleanupButton", documentCleanupButton.toJson(config))
            // reorderButton is the only adaptive default whose popup title key differs from its
            // bar title key. The bar uses ?reviewScreenReorderPagesButtonTitle and the popup uses
            // ?reviewScreenPopupReorderPagesButtonTitle, while the other six adaptive buttons
            // reuse the same key in both forms.
            put("reorderButton", reorderButton.toJson(config))
            // deleteButton follows the shared adaptive pattern. Its bar form has title and icon in
            // ?sbColorOnPrimary and a BackgroundStyle of two equal colors with 0.0 as the third
            // value. Its popup form uses ?sbColorOnSurface and is built without a background
            // argument.
            put("deleteButton", deleteButton.toJson(config))
            // submitButton is a ButtonConfiguration, not adaptive. Its default is therefore built
            // from text, background and foreground rather than a StyledText title and an icon,
            // with ?sbColorSurface as both background colors and ?sbColorOnSurface as the
            // foreground. On read its value goes through the same containsKey check and cast.
            put("submitButton", submitButton.toJson(config))
            // moreButton is a single BarButtonConfiguration with no popup form. Its default uses
            // the same title color, icon color and background as the bar form of the seven
            // adaptive buttons, and differs only in its title and accessibility keys.
            put("moreButton", moreButton.toJson(config))
        }
    }

    // Returns a new instance in which each of the nine fields is the result of that member's own
    // clone() call, not the member itself. The data-class copy() would pass the same nested
    // references on, so a change made inside a nested configuration would show in both objects.
    // How deep each member's clone goes is decided by that member's class. Because the fields are
    // var, reassigning a field on either object never changes the other.
    fun clone(): ReviewToolbarConfiguration {
        // Named arguments tie each cloned value to its field, so reordering the constructor
        // parameters cannot swap two buttons here. A field added to the primary constructor must
        // also be added to this call, or the clone gets that field's default instead of the
        // current value.
        return ReviewToolbarConfiguration(
            addButton = this.addButton.clone(),
            retakeButton = this.retakeButton.clone(),
            cropButton = this.cropButton.clone(),
            rotateButton = this.rotateButton.clone(),
            documentCleanupButton = this.documentCleanupButton.clone(),
            reorderButton = this.reorderButton.clone(),
            deleteButton = this.deleteButton.clone(),
            submitButton = this.submitButton.clone(),
            moreButton = this.moreButton.clone()
        )
    }

    // Holds the factory for the default configuration. The nine defaults are written out as
    // primary-constructor defaults, so default() needs no arguments and gives the same values as
    // passing an empty map to the map constructor.
    companion object {
        @JvmStatic
        fun default(): ReviewToolbarConfiguration = ReviewToolbarConfiguration()
    }
}
