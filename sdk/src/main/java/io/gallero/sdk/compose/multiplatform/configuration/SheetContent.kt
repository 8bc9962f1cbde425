/*
 * Holds the look and behaviour settings of a sheet that lists scanned barcodes: its colours,
 * title, item texts, three buttons, an empty-list placeholder and swipe-to-delete styling. An
 * instance can be built three ways: the primary constructor with per-property defaults, a Map
 * constructor that reads each of seventeen keys and falls back to a default when a key is absent,
 * and a JsonObject constructor that converts to a map and delegates to the Map one. toJson writes
 * the same seventeen keys back out, delegating nested objects to their own toJson. Every default
 * is written twice, once as a parameter default and once as a Map fallback, so changing one
 * without the other makes the two construction paths disagree.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import io.gallero.sdk.compose.multiplatform.common.BackgroundStyle
import io.gallero.sdk.compose.multiplatform.common.ButtonConfiguration
import io.gallero.sdk.compose.multiplatform.common.ForegroundStyle
import io.gallero.sdk.compose.multiplatform.common.IconStyle
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.common.StyledText
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Configuration for sheet container.
 */
data class SheetContent(
    /** Background color of sheet. */
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    /** Divider color. */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Change code count manually. */
    var manualCountChangeEnabled: Boolean = true,
    /** Outline color of manual count change. */
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Color of manual count change. */
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
    /** Styled sheet title */
    var title: StyledText = StyledText(
        text = "%d items",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    /** Clear all button configuration */
    var clearAllButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Clear all",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            1.0
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorOnSurface", false),
            false
        )
    ),
    /** Styled title of barcode item */
    var barcodeItemTitle: StyledText = StyledText(
        true,
        "BARCODE_TITLE",
        GalleroColor("?sbColorOnSurface", false),
        false
    ),
    /** Styled subtitle of barcode item */
    var barcodeItemSubtitle: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    /** Show barcode image of barcode item */
    var barcodeItemImageVisible: Boolean = true,
    /** Submit button configuration */
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Submit",
        background = BackgroundStyle(
            GalleroColor("#00000000", false),
            GalleroColor("#00000000", false),
            1.0
        ),
        foreground = ForegroundStyle(
            false,
            GalleroColor("?sbColorOnSurface", false),
            false
        )
    ),
    /** Start scanning button configuration */
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(
        true,
        "Start scanning",
        background = BackgroundStyle(
            GalleroColor("?sbColorPrimary", false),
            GalleroColor("?sbColorPrimary", false),
            1.0
        ),
        foreground = ForegroundStyle(
            true,
            GalleroColor("?sbColorOnPrimary", false),
            false
        )
    ),
    /** Placeholder title */
    var placeholderTitle: StyledText = StyledText(
        text = "No barcodes here!",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    /** Placeholder subtitle */
    var placeholderSubtitle: StyledText = StyledText(
        text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    /** Placeholder icon background */
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    /** Placeholder icon style */
    var placeholderIcon: IconStyle = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
    /** Swipe to delete style */
    var swipeToDelete: SwipeToDelete = SwipeToDelete(
        true,
        GalleroColor("?sbColorNegative", false),
        GalleroColor("?sbColorOnPrimary", false)
    )
) {

    // default() returns a fresh SheetContent on every call; because all properties are var,
    // callers can change the result without affecting any other instance.
    companion object {
        /**
         * Creates new instance of SheetContent with default values.
         */
        fun default(): SheetContent = SheetContent()
    }

    /**
     * Creates new instance of SheetContent from map with configuration.
     */
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) GalleroColor(source["sheetColor"] as String, false) else GalleroColor(
            "?sbColorSurface", false
        ),
        dividerColor = if (source.containsKey("dividerColor")) GalleroColor(source["dividerColor"] as String, false) else GalleroColor(
            "?sbColorOutline", false
        ),
        manualCountChangeEnabled = if (source.containsKey("manualCountChangeEnabled")) source["manualCountChangeEnabled"] as Boolean else true,
        manualCountOutlineColor = if (source.containsKey("manualCountOutlineColor")) GalleroColor(
            source["manualCountOutlineColor"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        manualCountChangeColor = if (source.containsKey("manualCountChangeColor")) GalleroColor(
            source["manualCountChangeColor"] as String, false
        ) else GalleroColor("?sbColorPrimary", false),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(
            text = "%d items",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        clearAllButton = if (source.containsKey("clearAllButton")) ButtonConfiguration(source["clearAllButton"] as Map<String, Any?>) else ButtonConfiguration(
            true,
            "Clear all",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        ),
        barcodeItemTitle = if (source.containsKey("barcodeItemTitle")) StyledText(source["barcodeItemTitle"] as Map<String, Any?>) else StyledText(
            true,
            "BARCODE_TITLE",
            GalleroColor("?sbColorOnSurface", false),
            false
        ),
        barcodeItemSubtitle = if (source.containsKey("barcodeItemSubtitle")) StyledText(source["barcodeItemSubtitle"] as Map<String, Any?>) else StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        barcodeItemImageVisible = if (source.containsKey("barcodeItemImageVisible")) source["barcodeItemImageVisible"] as Boolean else true,
        submitButton = if (source.containsKey("submitButton")) ButtonConfiguration(
            source["submitButton"] as Map<String, Any?>
        ) else ButtonConfiguration(
            true,
            "Submit",
            background = BackgroundStyle(
                GalleroColor("#00000000", false),
                GalleroColor("#00000000", false),
                1.0
            ),
            foreground = ForegroundStyle(
                false,
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        ),
        startScanningButton = if (source.containsKey("startScanningButton")) ButtonConfiguration(
            source["startScanningButton"] as Map<String, Any?>
        ) else ButtonConfiguration(
            true,
            "Start scanning",
            background = BackgroundStyle(
                GalleroColor("?sbColorPrimary", false),
                GalleroColor("?sbColorPrimary", false),
                1.0
            ),
            foreground = ForegroundStyle(
                true,
                GalleroColor("?sbColorOnPrimary", false),
                false
            )
        ),
        placeholderTitle = if (source.containsKey("placeholderTitle")) StyledText(source["placeholderTitle"] as Map<String, Any?>) else StyledText(
            text = "No barcodes here!",
            color = GalleroColor("?sbColorOnSurface", false)
        ),
        placeholderSubtitle = if (source.containsKey("placeholderSubtitle")) StyledText(source["placeholderSubtitle"] as Map<String, Any?>) else StyledText(
            text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
        ),
        placeholderIconBackground = if (source.containsKey("placeholderIconBackground")) GalleroColor(
            source["placeholderIconBackground"] as String, false
        ) else GalleroColor("?sbColorOutline", false),
        placeholderIcon = if (source.containsKey("placeholderIcon")) IconStyle(source["placeholderIcon"] as Map<String, Any?>) else IconStyle(
            true,
            GalleroColor("?sbColorOnSurface", false)
        ),
        swipeToDelete = if (source.containsKey("swipeToDelete")) SwipeToDelete(source["swipeToDelete"] as Map<String, Any?>) else SwipeToDelete(
            true,
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorOnPrimary", false)
        ),
    )

    /**
     * Creates new instance of SheetContent from JsonObject with configuration.
     */
    constructor(json: JsonObject) : this(json.toMap())

    /**
     * Converts configuration to JsonObject.
     */
    fun toJson(): JsonObject = buildJsonObject {
        // Every property is written unconditionally, so the output always holds all seventeen
        // keys, and each key name matches the one the Map constructor checks with containsKey.
        // Because the reader only falls back on absent keys, a value written here takes precedence
        // over the default when it is read back.
        put("sheetColor", sheetColor.toJson())
        // On read, a color key must hold a String: it is cast with as String and wrapped in a new
        // GalleroColor whose second argument is always false. A key that is present but holds null
        // or another type throws instead of falling back to the default.
        put("dividerColor", dividerColor.toJson())
        // Read back with a plain as Boolean cast: absent means true, while a key that is present
        // with null or a non-Boolean value throws rather than defaulting.
        put("manualCountChangeEnabled", manualCountChangeEnabled)
        // Outline and fill colours of the manual count control default to the outline and primary
        // theme references respectively; both follow the String-only read rule for colours.
        put("manualCountOutlineColor", manualCountOutlineColor.toJson())
        put("manualCountChangeColor", manualCountChangeColor.toJson())
        // Nested styles are read by casting the entry to Map<String, Any?> and passing it to
        // StyledText's own map constructor, so their inner defaults are decided there. An absent
        // key gives the text "%d items" with the on-surface colour.
        put("title", title.toJson())
        // When absent, clearAllButton falls back to a ButtonConfiguration labelled "Clear all"
        // whose background and foreground match submitButton's fallback exactly; only the label
        // differs.
        put("clearAllButton", clearAllButton.toJson())
        // The fallback for barcodeItemTitle is built positionally with four arguments, unlike
        // barcodeItemSubtitle, which uses only text and color. It therefore sets two extra flags
        // explicitly instead of relying on StyledText's defaults.
        put("barcodeItemTitle", barcodeItemTitle.toJson())
        // The fallback subtitle uses the on-surface-variant colour reference, while the fallback
        // title uses on-surface.
        put("barcodeItemSubtitle", barcodeItemSubtitle.toJson())
        // Same read rule as manualCountChangeEnabled: defaults to true only when the key is
        // missing entirely.
        put("barcodeItemImageVisible", barcodeItemImageVisible)
        // Submit shares the transparent fallback background of the clear-all button, while the
        // start-scanning button below uses the primary colour reference for both background slots
        // and passes true as the first ForegroundStyle argument.
        put("submitButton", submitButton.toJson())
        // As with the other buttons, a present key must hold a map; the cast to Map<String, Any?>
        // is unchecked at runtime for its type arguments, so a wrongly typed inner value only
        // fails later inside ButtonConfiguration.
        put("startScanningButton", startScanningButton.toJson())
        // The two placeholder texts default to a short heading and a longer explanatory line,
        // coloured with the on-surface and on-surface-variant references.
        put("placeholderTitle", placeholderTitle.toJson())
        put("placeholderSubtitle", placeholderSubtitle.toJson())
        // The placeholder icon background is a bare colour string on read, so it follows the same
        // String-only rule as sheetColor, and it falls back to the outline colour reference.
        put("placeholderIconBackground", placeholderIconBackground.toJson())
        // Read through IconStyle's map constructor; the fallback passes true and the on-surface
        // colour reference.
        put("placeholderIcon", placeholderIcon.toJson())
        // Read through SwipeToDelete's map constructor; its fallback passes true plus the negative
        // and on-primary colour references, matching the primary constructor's default.
        put("swipeToDelete", swipeToDelete.toJson())
    }

}
