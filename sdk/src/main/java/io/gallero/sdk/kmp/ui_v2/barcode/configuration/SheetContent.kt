/*
 * Holds the colors, texts, buttons, icon style and swipe settings of a sheet that lists scanned
 * barcodes, together with the fixed text shown when that list is empty. A value can be built in
 * three ways: from the constructor defaults, from a Map<String, Any?> through the secondary
 * constructor, or from a JSON string through fromJson. fromJson parses the string, turns the
 * object into map form and then hands it to the map constructor. toJson writes every field back
 * under the same key the map constructor reads, and toJsonString encodes that object as text. Each
 * default appears twice, once in the primary constructor and once in the map constructor, so a
 * changed default must be edited in both places.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * All 17 fields are mutable and have defaults, so SheetContent() alone gives a complete
 * configuration. Colors are given as theme references that start with "?" or as hex strings. The
 * second GalleroColor argument is false in every call in this class.
 */
data class SheetContent(
    var sheetColor : GalleroColor = GalleroColor("?sbColorSurface", false),
    var dividerColor : GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeEnabled : Boolean = true,
    var manualCountOutlineColor : GalleroColor = GalleroColor("?sbColorOutline", false),
    var manualCountChangeColor : GalleroColor = GalleroColor("?sbColorPrimary", false),
    var title : StyledText = StyledText(
        text = "%d items",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var clearAllButton : ButtonConfiguration = ButtonConfiguration(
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
    var barcodeItemTitle : StyledText = StyledText(
        true,
        "BARCODE_TITLE",
        GalleroColor("?sbColorOnSurface", false),
        false
    ),
    var barcodeItemSubtitle : StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var barcodeItemImageVisible : Boolean = true,
    var submitButton : ButtonConfiguration = ButtonConfiguration(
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
    var startScanningButton : ButtonConfiguration = ButtonConfiguration(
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
    var placeholderTitle : StyledText = StyledText(
        text = "No barcodes here!",
        color = GalleroColor("?sbColorOnSurface", false)
    ),
    var placeholderSubtitle : StyledText = StyledText(
        text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
        color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),
    var placeholderIconBackground : GalleroColor = GalleroColor("?sbColorOutline", false),
    var placeholderIcon : IconStyle = IconStyle(
        true,
        GalleroColor("?sbColorOnSurface", false)
    ),
    var swipeToDelete : SwipeToDelete = SwipeToDelete(
        true,
        GalleroColor("?sbColorNegative", false),
        GalleroColor("?sbColorOnPrimary", false)
    )

) {
    // Reads each field from the map only when its key is present and otherwise falls back to the
    // same default as the primary constructor. Because the check uses containsKey, a key that maps
    // to null is not treated as missing, and the cast that follows throws. A value of the wrong
    // type throws ClassCastException, and extra keys are ignored.
    constructor(source: Map<String, Any?>) : this(
        sheetColor = if (source.containsKey("sheetColor")) {
            // A color arrives as a plain string, and only that string comes from the map, because
            // the second argument is always false. For example, {"sheetColor": "#FF0000FF"} gives
            // GalleroColor("#FF0000FF", false).
            GalleroColor(source["sheetColor"] as String, false)
        } else {
            GalleroColor("?sbColorSurface", false)
        },
        dividerColor = if (source.containsKey("dividerColor")) {
            GalleroColor(source["dividerColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        manualCountChangeEnabled = if (source.containsKey("manualCountChangeEnabled")) {
            // The value must already be a Kotlin Boolean. A string such as "true" fails the cast.
            source["manualCountChangeEnabled"] as Boolean
        } else {
            true
        },
        manualCountOutlineColor = if (source.containsKey("manualCountOutlineColor")) {
            GalleroColor(source["manualCountOutlineColor"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        manualCountChangeColor = if (source.containsKey("manualCountChangeColor")) {
            GalleroColor(source["manualCountChangeColor"] as String, false)
        } else {
            GalleroColor("?sbColorPrimary", false)
        },
        title = if (source.containsKey("title")) {
            // Nested objects arrive as maps and go to their own map constructors, which handle any
            // missing keys inside them. The generic cast is unchecked, so a map with non-String
            // keys is only noticed later.
            StyledText(source["title"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "%d items",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        },
        clearAllButton = if (source.containsKey("clearAllButton")) {
            // If the key is absent, the whole button uses the default below. A partial map is
            // passed on whole, so its gaps are filled by ButtonConfiguration's own rules, not by
            // this default.
            ButtonConfiguration(source["clearAllButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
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
            )
        },
        barcodeItemTitle = if (source.containsKey("barcodeItemTitle")) {
            // This default uses positional arguments, unlike the named title defaults. Any
            // reordering of StyledText's parameters would silently change it.
            StyledText(source["barcodeItemTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                true,
                "BARCODE_TITLE",
                GalleroColor("?sbColorOnSurface", false),
                false
            )
        },
        barcodeItemSubtitle = if (source.containsKey("barcodeItemSubtitle")) {
            StyledText(source["barcodeItemSubtitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        },
        barcodeItemImageVisible = if (source.containsKey("barcodeItemImageVisible")) {
            source["barcodeItemImageVisible"] as Boolean
        } else {
            true
        },
        submitButton = if (source.containsKey("submitButton")) {
            ButtonConfiguration(source["submitButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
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
            )
        },
        startScanningButton = if (source.containsKey("startScanningButton")) {
            // The default here differs from the clear-all and submit buttons: its background uses
            // the primary color and the first ForegroundStyle flag is true.
            ButtonConfiguration(source["startScanningButton"] as Map<String, Any?>)
        } else {
            ButtonConfiguration(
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
            )
        },
        placeholderTitle = if (source.containsKey("placeholderTitle")) {
            StyledText(source["placeholderTitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "No barcodes here!",
                color = GalleroColor("?sbColorOnSurface", false)
            )
        },
        placeholderSubtitle = if (source.containsKey("placeholderSubtitle")) {
            StyledText(source["placeholderSubtitle"] as Map<String, Any?>)
        } else {
            StyledText(
                text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
                color = GalleroColor("?sbColorOnSurfaceVariant", false)
            )
        },
        placeholderIconBackground = if (source.containsKey("placeholderIconBackground")) {
            GalleroColor(source["placeholderIconBackground"] as String, false)
        } else {
            GalleroColor("?sbColorOutline", false)
        },
        placeholderIcon = if (source.containsKey("placeholderIcon")) {
            IconStyle(source["placeholderIcon"] as Map<String, Any?>)
        } else {
            IconStyle(
                true,
                GalleroColor("?sbColorOnSurface", false)
            )
        },
        swipeToDelete = if (source.containsKey("swipeToDelete")) {
            // SwipeToDelete takes the remaining map and builds itself. Its default needs three
            // positional values, matching the primary constructor.
            SwipeToDelete(source["swipeToDelete"] as Map<String, Any?>)
        } else {
            SwipeToDelete(
                true,
                GalleroColor("?sbColorNegative", false),
                GalleroColor("?sbColorOnPrimary", false)
            )
        }
    )

    // Builds a JSON object with all 17 keys every time, including those that still hold their
    // defaults, so the output always has the same set of keys. Key names match the map constructor
    // exactly, and renaming a key on one side breaks reading on the other.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject =
        buildJsonObject {
            // Color fields call toJson() without config. Only the nested style and button objects
            // receive the config.
            put("sheetColor", sheetColor.toJson())
            put("dividerColor", dividerColor.toJson())
            // Boolean fields are wrapped in JsonPrimitive so they are written as JSON true or
            // false, not as strings.
            put("manualCountChangeEnabled", JsonPrimitive(manualCountChangeEnabled))
            put("manualCountOutlineColor", manualCountOutlineColor.toJson())
            put("manualCountChangeColor", manualCountChangeColor.toJson())
            // config is passed down unchanged, so each nested object decides for itself how to use
            // it.
            put("title", title.toJson(config))
            put("clearAllButton", clearAllButton.toJson(config))
            put("barcodeItemTitle", barcodeItemTitle.toJson(config))
            put("barcodeItemSubtitle", barcodeItemSubtitle.toJson(config))
            put("barcodeItemImageVisible", JsonPrimitive(barcodeItemImageVisible))
            put("submitButton", submitButton.toJson(config))
            put("startScanningButton", startScanningButton.toJson(config))
            put("placeholderTitle", placeholderTitle.toJson(config))
            put("placeholderSubtitle", placeholderSubtitle.toJson(config))
            put("placeholderIconBackground", placeholderIconBackground.toJson())
            put("placeholderIcon", placeholderIcon.toJson(config))
            // swipeToDelete is the last key written, matching the order of the constructor
            // parameters.
            put("swipeToDelete", swipeToDelete.toJson(config))
        }

    /**
     * Converts configuration to json string
     * @return configuration represented as json string
     */
    fun toJsonString(
        config: ToJsonConfiguration = ToJsonConfiguration.default_(),
    ): String = Json.encodeToString(JsonObject.serializer(), toJson(config))

    // The factory methods sit here so callers can build a value without picking a constructor
    // overload.
    companion object {
        // Malformed text throws while parsing. A top-level value that is not a JSON object throws
        // when .jsonObject is read. Otherwise the object is turned into map form and follows the
        // same rules as the map constructor, so a JSON null under a present key also fails.
        fun fromJson(jsonString: String): SheetContent = SheetContent(Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Returns a new instance each time. The fields are mutable, so callers that change one
        // instance do not affect another.
        fun default_(): SheetContent = SheetContent()
    }
}
