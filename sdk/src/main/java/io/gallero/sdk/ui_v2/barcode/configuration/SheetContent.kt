/*
 * Holds the look and behaviour settings of a bottom sheet that lists scanned barcodes: sheet and
 * divider colors, manual count editing, the title and item texts, three buttons, an empty-list
 * placeholder and swipe-to-delete. An instance comes from the primary constructor's defaults, from
 * a string-keyed map, or from a JSONObject that is first turned into a map and then goes through
 * the map constructor. toJson writes every property back under the same keys the map constructor
 * reads. clone builds a fresh instance property by property. The default values appear twice, in
 * the primary and map constructors, so a changed default must be edited in both places.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable

import androidx.compose.runtime.Immutable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.IconStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@Parcelize
@Immutable
data class SheetContent(

    /**
     * The background color of the sheet
     */
    var sheetColor: GalleroColor = GalleroColor("?sbColorSurface", false),

    /**
     * The color of all divider lines inside the bottom sheet
     */
    var dividerColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * When set to true the item count can be changed manually
     */
    var manualCountChangeEnabled: Boolean = true,

    /**
     * The outline color of the manual count change view
     */
    var manualCountOutlineColor: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * The color of the manual count change controls
     */
    var manualCountChangeColor: GalleroColor = GalleroColor("?sbColorPrimary", false),

    /**
     * Style of the sheet title
     */
    var title: StyledText = StyledText(text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),

    /**
     * Style of the "Clear all" button
     */
    var clearAllButton: ButtonConfiguration = ButtonConfiguration(
            true,
            "Clear all",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
    ),

    /**
     * Style of the title inside the item view
     */
    var barcodeItemTitle: StyledText = StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),

    /**
     * Style of the subtitle inside the item view
     */
    var barcodeItemSubtitle: StyledText = StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),

    /**
     * Whether the image of a barcode item is shown
     */
    var barcodeItemImageVisible: Boolean = true,

    /**
     * Style of the "Submit" button
     */
    var submitButton: ButtonConfiguration = ButtonConfiguration(
            true,
            "Submit",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
    ),

    /**
     * Style of the "Start scanning" button
     */
    var startScanningButton: ButtonConfiguration = ButtonConfiguration(
            true,
            "Start scanning",
            background = BackgroundStyle(
                    GalleroColor("?sbColorPrimary", false),
                    GalleroColor("?sbColorPrimary", false),
                    1.0,
            ),
            foreground = ForegroundStyle(
                    true,
                    GalleroColor("?sbColorOnPrimary", false),
                    false,
            ),
    ),

    /**
     * Style of the title that is displayed when the list is empty
     */
    var placeholderTitle: StyledText = StyledText(text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),

    /**
     * Style of the subtitle that is displayed when the list is empty
     */
    var placeholderSubtitle: StyledText = StyledText(
            text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
            color = GalleroColor("?sbColorOnSurfaceVariant", false)
    ),

    /**
     * The background color of the icon inside the placeholder view that is displayed when the list is empty
     */
    var placeholderIconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),

    /**
     * Icon style for the icon that is displayed when the list is empty
     */
    var placeholderIcon: IconStyle = IconStyle(true, GalleroColor("?sbColorOnSurface", false)),

    /**
     * Configuration of swipe-to-delete for the list items
     */
    var swipeToDelete: SwipeToDelete = SwipeToDelete(
            true,
            GalleroColor("?sbColorNegative", false),
            GalleroColor("?sbColorOnPrimary", false),
    ),
) : Parcelable {
    /**
     * Create configuration from a map representation
     */
    constructor(source: Map<String, Any?>) : this(
            sheetColor = if (source.containsKey("sheetColor"))
                GalleroColor(source["sheetColor"] as String, false)
            else
                GalleroColor("?sbColorSurface", false),
            dividerColor = if (source.containsKey("dividerColor"))
                GalleroColor(source["dividerColor"] as String, false)
            else
                GalleroColor("?sbColorOutline", false),
            manualCountChangeEnabled = if (source.containsKey("manualCountChangeEnabled"))
                source["manualCountChangeEnabled"] as Boolean
            else
                true,
            manualCountOutlineColor = if (source.containsKey("manualCountOutlineColor"))
                GalleroColor(source["manualCountOutlineColor"] as String, false)
            else
                GalleroColor("?sbColorOutline", false),
            manualCountChangeColor = if (source.containsKey("manualCountChangeColor"))
                GalleroColor(source["manualCountChangeColor"] as String, false)
            else
                GalleroColor("?sbColorPrimary", false),
            title = if (source.containsKey("title"))
                StyledText(source["title"] as Map<String, Any?>)
            else
                StyledText(text = "%d items", color = GalleroColor("?sbColorOnSurface", false)),
            clearAllButton = if (source.containsKey("clearAllButton"))
                ButtonConfiguration(source["clearAllButton"] as Map<String, Any?>)
            else
                ButtonConfiguration(
                        true,
                        "Clear all",
                        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
                ),
            barcodeItemTitle = if (source.containsKey("barcodeItemTitle"))
                StyledText(source["barcodeItemTitle"] as Map<String, Any?>)
            else
                StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            barcodeItemSubtitle = if (source.containsKey("barcodeItemSubtitle"))
                StyledText(source["barcodeItemSubtitle"] as Map<String, Any?>)
            else
                StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            barcodeItemImageVisible = if (source.containsKey("barcodeItemImageVisible"))
                source["barcodeItemImageVisible"] as Boolean
            else
                true,
            submitButton = if (source.containsKey("submitButton"))
                ButtonConfiguration(source["submitButton"] as Map<String, Any?>)
            else
                ButtonConfiguration(
                        true,
                        "Submit",
                        background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                        foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false),
                ),
            startScanningButton = if (source.containsKey("startScanningButton"))
                ButtonConfiguration(source["startScanningButton"] as Map<String, Any?>)
            else
                ButtonConfiguration(
                        true,
                        "Start scanning",
                        background = BackgroundStyle(
                                GalleroColor("?sbColorPrimary", false),
                                GalleroColor("?sbColorPrimary", false),
                                1.0,
                        ),
                        foreground = ForegroundStyle(
                                true,
                                GalleroColor("?sbColorOnPrimary", false),
                                false,
                        ),
                ),
            placeholderTitle = if (source.containsKey("placeholderTitle"))
                StyledText(source["placeholderTitle"] as Map<String, Any?>)
            else
                StyledText(text = "No barcodes here!", color = GalleroColor("?sbColorOnSurface", false)),
            placeholderSubtitle = if (source.containsKey("placeholderSubtitle"))
                StyledText(source["placeholderSubtitle"] as Map<String, Any?>)
            else
                StyledText(
                        text = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
                        color = GalleroColor("?sbColorOnSurfaceVariant", false)
                ),
            placeholderIconBackground = if (source.containsKey("placeholderIconBackground"))
                GalleroColor(source["placeholderIconBackground"] as String, false)
            else
                GalleroColor("?sbColorOutline", false),
            placeholderIcon = if (source.containsKey("placeholderIcon"))
                IconStyle(source["placeholderIcon"] as Map<String, Any?>)
            else
                IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            swipeToDelete = if (source.containsKey("swipeToDelete"))
                SwipeToDelete(source["swipeToDelete"] as Map<String, Any?>)
            else
                SwipeToDelete(
                        true,
                        GalleroColor("?sbColorNegative", false),
                        GalleroColor("?sbColorOnPrimary", false),
                ),
    )

    /**
     * Create configuration from a json object representation
     */
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Create a copy of this configuration
     */
    fun clone(): SheetContent {
        // Booleans are copied by value. Each plain color is rebuilt with the one-argument
        // GalleroColor constructor from its value, so the copy holds new color objects rather than
        // the original's references. Nested styles are copied through their own clone methods. Any
        // new property must be added here by hand, or the copy silently takes its constructor
        // default instead of this instance's value.
        return SheetContent(
                sheetColor = GalleroColor(sheetColor.value),
                dividerColor = GalleroColor(dividerColor.value),
                manualCountChangeEnabled = manualCountChangeEnabled,
                manualCountOutlineColor = GalleroColor(manualCountOutlineColor.value),
                manualCountChangeColor = GalleroColor(manualCountChangeColor.value),
                title = title.clone(),
                clearAllButton = clearAllButton.clone(),
                barcodeItemTitle = barcodeItemTitle.clone(),
                barcodeItemSubtitle = barcodeItemSubtitle.clone(),
                barcodeItemImageVisible = barcodeItemImageVisible,
                submitButton = submitButton.clone(),
                startScanningButton = startScanningButton.clone(),
                placeholderTitle = placeholderTitle.clone(),
                placeholderSubtitle = placeholderSubtitle.clone(),
                placeholderIconBackground = GalleroColor(placeholderIconBackground.value),
                placeholderIcon = placeholderIcon.clone(),
                swipeToDelete = swipeToDelete.clone(),
        )
    }

    /**
     * Convert configuration to a json object representation
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        // The keys written here match the keys the map constructor looks up one for one. The
        // JSONObject constructor, which reads through the map constructor, finds every property
        // under the key it expects, so a renamed key must change in both places. apply returns the
        // filled JSONObject itself, so each put line adds to the single result.
        return JSONObject().apply {
            // Plain colors are serialized with their own parameterless toJson. Only the nested
            // style objects receive the config argument.
            put("sheetColor", sheetColor.toJson())
            put("dividerColor", dividerColor.toJson())
            // A Boolean is stored as a JSON boolean. On the way back in, the map constructor casts
            // it with as Boolean, so a string such as "true" under this key would make the cast
            // throw.
            put("manualCountChangeEnabled", manualCountChangeEnabled)
            put("manualCountOutlineColor", manualCountOutlineColor.toJson())
            put("manualCountChangeColor", manualCountChangeColor.toJson())
            // config is passed down so each nested style serializes under the same settings the
            // caller chose for the whole sheet.
            put("title", title.toJson(config))
            // clearAllButton, submitButton and startScanningButton all use ButtonConfiguration and
            // serialize the same way. Only their default texts and colors differ, and those
            // defaults live in the constructors.
            put("clearAllButton", clearAllButton.toJson(config))
            put("barcodeItemTitle", barcodeItemTitle.toJson(config))
            put("barcodeItemSubtitle", barcodeItemSubtitle.toJson(config))
            // barcodeItemImageVisible is the second of the two Boolean properties and follows the
            // same store-and-cast rule as manualCountChangeEnabled.
            put("barcodeItemImageVisible", barcodeItemImageVisible)
            put("submitButton", submitButton.toJson(config))
            put("startScanningButton", startScanningButton.toJson(config))
            // The placeholder title and subtitle describe the view shown when the barcode list is
            // empty. They are written like the other StyledText properties, with config forwarded.
            put("placeholderTitle", placeholderTitle.toJson(config))
            put("placeholderSubtitle", placeholderSubtitle.toJson(config))
            // placeholderIconBackground is a plain color even though it sits among the placeholder
            // styles, so it takes the parameterless toJson like sheetColor.
            put("placeholderIconBackground", placeholderIconBackground.toJson())
            // placeholderIcon is an IconStyle and gets config, unlike the background color written
            // just above it.
            put("placeholderIcon", placeholderIcon.toJson(config))
            // This is the last of the seventeen puts, one for each constructor property, so the
            // output never omits a property and a JSONObject built from it needs no defaults.
            put("swipeToDelete", swipeToDelete.toJson(config))
        }
    }

    // @JvmStatic lets Java callers write SheetContent.default() directly, without going through
    // the Companion instance.
    companion object {
        /**
         * Get the default configuration
         */
        @JvmStatic
        fun default(): SheetContent {
            // Each call returns a new instance built only from the primary constructor's defaults.
            // Because the properties are var, one caller's changes to the result do not reach the
            // object another caller receives.
            return SheetContent()
        }
    }
}
