/*
 * Holds the text keys, colours and styles of every button on a document review toolbar, and
 * converts them to and from JSON. Seven buttons are adaptive and carry both a bar form and a popup
 * menu form. The submit button is a plain button, and the more button has only a bar form. An
 * instance comes from the primary constructor's defaults, from a string-keyed map read by the
 * secondary constructor, or from fromJson, which parses text and hands the result to that map
 * constructor. toJson and toJsonString write every field back under the same nine keys the map
 * constructor reads.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.AdaptiveBarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BarButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.PopupMenuItem
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Nine mutable properties, each with a built-in default. The bar forms share one pattern: the
 * title and icon tint use "?sbColorOnPrimary", fill and stroke are both "#00000000", and the
 * corner radius is 0.0. The menu forms use "?sbColorOnSurface" for text and icon. The reorder
 * button differs: its bar title key is "?reviewScreenReorderPagesButtonTitle" but its menu text
 * key is "?reviewScreenPopupReorderPagesButtonTitle". Kotlin evaluates default arguments on each
 * call, so two instances never share a nested default object. As a data class, equals, hashCode
 * and copy cover all nine properties. copy is shallow, so a copy shares nested configuration
 * objects with its source.
 */
data class ReviewToolbarConfiguration(

    var addButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenAddButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenAddButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),

    var retakeButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenRetakeButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenRetakeButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
            iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
        )
    ),

    var cropButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenCropButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenCropButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),

    var rotateButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenRotateButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenRotateButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),

    var documentCleanupButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenDocumentCleanupButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenDocumentCleanupButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),

    var reorderButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenReorderPagesButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenPopupReorderPagesButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),

    var deleteButton: AdaptiveBarButtonConfiguration = AdaptiveBarButtonConfiguration(
        barForm = BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenDeleteButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnPrimary", false)
            )
        ),
        menuForm = PopupMenuItem(
            text = StyledText(
                text = "?reviewScreenDeleteButtonTitle",
                color = GalleroColor("?sbColorOnSurface", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
            iconStyle = IconStyle(
                tintColor = GalleroColor("?sbColorOnSurface", false)
            )
        )
    ),

    var submitButton: ButtonConfiguration = ButtonConfiguration(
        title = "?reviewScreenSubmitButtonTitle",
        accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
        backgroundStyle = BackgroundStyle(
            fillColor = GalleroColor("?sbColorSurface", false),
            strokeColor = GalleroColor("?sbColorSurface", false),
            cornerRadius = 0.0
        ),
        foregroundStyle = ForegroundStyle(
            color = GalleroColor("?sbColorOnSurface", false)
        )
    ),

    var moreButton: BarButtonConfiguration = BarButtonConfiguration(
        title = StyledText(
            text = "?reviewScreenMoreButtonTitle",
            color = GalleroColor("?sbColorOnPrimary", false)
        ),
        accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
        backgroundStyle = BackgroundStyle(
            fillColor = GalleroColor("#00000000", false),
            strokeColor = GalleroColor("#00000000", false),
            cornerRadius = 0.0
        ),
        iconStyle = IconStyle(
            tintColor = GalleroColor("?sbColorOnPrimary", false)
        )
    )
) {
    // For each of the nine keys, a present key has its value cast to Map<String, Any?> and passed
    // to that button type's own map constructor. A missing key yields a default that repeats the
    // primary constructor's default word for word, so the two lists must be edited together or the
    // map path and the no-argument path drift apart. Presence is tested with containsKey, so a key
    // mapped to null still takes the cast branch: a null or non-map value throws instead of
    // falling back. Keys not listed here are ignored. Example: a map holding only "submitButton"
    // yields eight default buttons plus a submit button built from that entry.
    constructor(source: Map<String, Any?>) : this(
        addButton = if (source.containsKey("addButton"))
            AdaptiveBarButtonConfiguration(source["addButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenAddButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenAddButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewAddButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        retakeButton = if (source.containsKey("retakeButton"))
            AdaptiveBarButtonConfiguration(source["retakeButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenRetakeButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenRetakeButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRetakeButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        cropButton = if (source.containsKey("cropButton"))
            AdaptiveBarButtonConfiguration(source["cropButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenCropButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenCropButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewCropButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        rotateButton = if (source.containsKey("rotateButton"))
            AdaptiveBarButtonConfiguration(source["rotateButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenRotateButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenRotateButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewRotateButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        documentCleanupButton = if (source.containsKey("documentCleanupButton"))
            AdaptiveBarButtonConfiguration(source["documentCleanupButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenDocumentCleanupButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenDocumentCleanupButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDocumentCleanupButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        reorderButton = if (source.containsKey("reorderButton"))
            AdaptiveBarButtonConfiguration(source["reorderButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenReorderPagesButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenPopupReorderPagesButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewReorderPagesButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        deleteButton = if (source.containsKey("deleteButton"))
            AdaptiveBarButtonConfiguration(source["deleteButton"] as Map<String, Any?>)
        else AdaptiveBarButtonConfiguration(
            barForm = BarButtonConfiguration(
                title = StyledText(
                    text = "?reviewScreenDeleteButtonTitle",
                    color = GalleroColor("?sbColorOnPrimary", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
                backgroundStyle = BackgroundStyle(
                    fillColor = GalleroColor("#00000000", false),
                    strokeColor = GalleroColor("#00000000", false),
                    cornerRadius = 0.0
                ),
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
            ),
            menuForm = PopupMenuItem(
                text = StyledText(
                    text = "?reviewScreenDeleteButtonTitle",
                    color = GalleroColor("?sbColorOnSurface", false)
                ),
                accessibilityDescription = "?accessibilityDescriptionReviewDeleteButton",
                iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnSurface", false))
            )
        ),
        submitButton = if (source.containsKey("submitButton"))
            ButtonConfiguration(source["submitButton"] as Map<String, Any?>)
        else ButtonConfiguration(
            title = "?reviewScreenSubmitButtonTitle",
            accessibilityDescription = "?accessibilityDescriptionReviewSubmitButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("?sbColorSurface", false),
                strokeColor = GalleroColor("?sbColorSurface", false),
                cornerRadius = 0.0
            ),
            foregroundStyle = ForegroundStyle(color = GalleroColor("?sbColorOnSurface", false))
        ),
        moreButton = if (source.containsKey("moreButton"))
            BarButtonConfiguration(source["moreButton"] as Map<String, Any?>)
        else BarButtonConfiguration(
            title = StyledText(
                text = "?reviewScreenMoreButtonTitle",
                color = GalleroColor("?sbColorOnPrimary", false)
            ),
            accessibilityDescription = "?accessibilityDescriptionReviewMoreButton",
            backgroundStyle = BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("#00000000", false),
                cornerRadius = 0.0
            ),
            iconStyle = IconStyle(tintColor = GalleroColor("?sbColorOnPrimary", false))
        )
    )

    // Writes all nine buttons, each under the exact key the map constructor looks for. Each
    // button's own toJson is called with the same config, so whatever options config carries apply
    // to every nested button alike. No field is nullable and nothing is skipped, so the result
    // always has exactly nine entries, whether or not a value equals its default. buildJsonObject
    // keeps insertion order, so the output lists keys in the order of the put calls below.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject {
        // The builder collects entries and returns an immutable JsonObject. Because a put with a
        // repeated key replaces the earlier entry, each key must appear once or a button would be
        // silently lost from the output.
        return buildJsonObject {
            // The key strings here and in the map constructor are the only link between writing
            // and reading. A spelling change on one side alone makes that button come back as its
            // default after a round trip through fromJson.
            put("addButton", addButton.toJson(config))
            put("retakeButton", retakeButton.toJson(config))
            put("cropButton", cropButton.toJson(config))
            put("rotateButton", rotateButton.toJson(config))
            // The JSON key is documentCleanupButton, matching the property name rather than the
            // "DocumentCleanup" wording of the title and accessibility keys.
            put("documentCleanupButton", documentCleanupButton.toJson(config))
            // The key is reorderButton even though both title keys mention ReorderPages. Renaming
            // it here without renaming it in the map constructor would drop the stored value on a
            // round trip, and the button would come back with its default texts and colours.
            put("reorderButton", reorderButton.toJson(config))
            put("deleteButton", deleteButton.toJson(config))
            // submitButton is a ButtonConfiguration, not an adaptive one, so its JSON has whatever
            // shape that type's toJson produces. The map constructor must read it with
            // ButtonConfiguration as well, or the nested map would be interpreted by the wrong
            // type.
            put("submitButton", submitButton.toJson(config))
            // moreButton is a BarButtonConfiguration with no menu form. Its entry is read back
            // with the BarButtonConfiguration map constructor, so changing its type means changing
            // both places together.
            put("moreButton", moreButton.toJson(config))
        }
    }

    // Encodes the tree from toJson with the default Json instance, which produces compact text
    // without indentation. config only affects which values toJson places in the tree, not how the
    // text is formatted.
    fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    // Entry points that build an instance without one in hand, either from JSON text or from the
    // built-in defaults.
    companion object {
        // Parsing happens in two steps that can fail differently. Json.parseToJsonElement throws a
        // SerializationException on malformed text. jsonObject throws an IllegalArgumentException
        // when the top-level value is an array or a primitive rather than an object. The object is
        // then converted by fromJsonObject and passed on as the constructor's source. Keys absent
        // from the text therefore fall back to defaults, and a key holding JSON null or a
        // non-object value falls under the cast rule of the map constructor. Example: the text
        // "{}" yields an instance equal to default().
        fun fromJson(jsonString: String): ReviewToolbarConfiguration =
            ReviewToolbarConfiguration(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        // Same as calling the no-argument constructor. Each call returns a new, independent
        // instance whose nine buttons all use the built-in defaults, so changing a var on one
        // result never affects another or any later call.
        fun default(): ReviewToolbarConfiguration = ReviewToolbarConfiguration()
    }
}
