/*
 * Holds the settings for scanning several barcodes in one session: a counting delay, an
 * empty-submission flag, the scanning mode, and nested objects for the bottom sheet, its contents,
 * the manual count edit dialog, barcode info lookup and the AR overlay. The primary constructor
 * supplies a default for every field. A second constructor builds the same object from a loosely
 * typed map, using the same defaults for missing keys. toJson writes every field back under the
 * same keys plus a "_type" tag. fromJson parses a string, converts it to a map with fromJsonObject
 * and then calls the map constructor, which hands each nested map to that type's own map
 * constructor.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgedButton
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.IconStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * All fields are var and the class is a data class, so equals, hashCode and copy compare and copy
 * all nine fields. The defaults here are written out a second time in the map constructor's else
 * branches. A changed default must be changed in both places, or default() and fromJson("{}") will
 * start building different objects.
 */
data class MultipleScanningMode(
    /**
    * Duration of how long a 'counting' will be kept for a barcode.
    */
    var countingRepeatDelay: Int = 1000,
    var allowEmptySubmission: Boolean = false,
    var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    /**
    * Defines the bottom sheet's behavior.
    *
    * Refer [Sheet]
    */
    var sheet: Sheet = Sheet(
        SheetMode.COLLAPSED_SHEET,
        CollapsedVisibleHeight.SMALL,
        BadgedButton(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorPrimary", false),
            true,
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false),
            GalleroColor("?sbColorSurfaceHigh", false),
            GalleroColor("?sbColorOnPrimary", false)
        )
    ),
    /**
    * Defines the contents of the bottom sheet.
    *
    * Refer [SheetContent]
    */
    var sheetContent: SheetContent = SheetContent(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        true,
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorPrimary", false),
        StyledText(text = "?multipleModeSheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
        ButtonConfiguration(
            visible = true,
            text = "?sheetClearAllButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
        StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        true,
        ButtonConfiguration(
            visible = true,
            text = "?sheetSubmitButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
        ),
        ButtonConfiguration(
            visible = true,
            text = "?sheetStartScanningButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        StyledText(true, "?sheetPlaceholderTitle", GalleroColor("?sbColorOnSurface", false), false),
        StyledText(true, "?sheetPlaceholderSubtitle", GalleroColor("?sbColorOnSurfaceVariant", false), false),
        GalleroColor("?sbColorOutline", false),
        IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
        SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
    ),
    /**
    * Defines the contents of manual count edit dialog.
    *
    * Refer [ManualCountEditDialog]
    */
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(
        GalleroColor("?sbColorSurface", false),
        GalleroColor("?sbColorOutline", false),
        GalleroColor("?sbColorModalOverlay", false),
        StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
        StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        ButtonConfiguration(
            visible = true,
            text = "?manualCountEditDialogUpdateButton",
            background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
        ),
        ButtonConfiguration(
            visible = true,
            text = "?manualCountEditDialogCancelButton",
            background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
            foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
        ),
        IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
    ),
    /**
    * Defines the UI configuration for barcode look up.
    *
    * Refer [BarcodeInfoMapping]
    */
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor("?sbColorSurface", false),
        dividerColor = GalleroColor("?sbColorOutline", false),
        modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
        loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
        errorState = BarcodeItemErrorState(
            StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            ButtonConfiguration(
                visible = true,
                text = "?barcodeInfoMappingErrorStateRetryButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                visible = true,
                text = "?barcodeInfoMappingErrorStateCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            )
        )
    ),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        false,
        BadgeStyle(
            true,
            BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorPositive", false), 0.0),
            GalleroColor("?sbColorOnSurface", false)
        ),
        false,
        BarcodeItemInfoPosition.BELOW,
        ArOverlayPolygonConfiguration(
            true,
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
        ),
        BarcodeItemConfiguration(
            true,
            StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
            PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
        )
    ),
) : BarcodeUseCase() {
    // Constant type tag, the same for every instance, written first by toJson. The map constructor
    // never reads a "_type" key, so a wrong tag in the input is ignored rather than rejected.
    override val _type: String
        get() = "MultipleScanningMode"

    // Secondary constructor from Map
    constructor(source: Map<String, Any?>) : this(
        countingRepeatDelay = when {
        // containsKey is true even when the key maps to null, so a present-but-null value takes
        // this branch and the cast throws instead of falling back to 1000. Casting to Number
        // rather than Int accepts any numeric type the map may hold. toInt truncates toward zero,
        // so 1500.0 gives 1500 and 1500.9 also gives 1500.
        source.containsKey("countingRepeatDelay") -> (source["countingRepeatDelay"] as Number).toInt()
        else -> 1000
    },
        allowEmptySubmission = when {
        // The value must already be a Boolean. A string such as "true" or a number fails the cast
        // with an exception; it is not converted.
        source.containsKey("allowEmptySubmission") -> source["allowEmptySubmission"] as Boolean
        else -> false
    },
        mode = when {
        // The mode arrives as a string and goes through MultipleBarcodesScanningMode.fromJson.
        // This branch does no checking of its own, so any handling of an unknown name is left to
        // that method.
        source.containsKey("mode") -> MultipleBarcodesScanningMode.fromJson(source["mode"] as String)
        else -> MultipleBarcodesScanningMode.COUNTING
    },
        sheet = when {
        // This unchecked cast only checks that the value is a Map, not its key or value types.
        // Sheet's own map constructor is responsible for its fields and their defaults. The else
        // literal must match the Sheet default in the primary constructor.
        source.containsKey("sheet") -> Sheet(source["sheet"] as Map<String, Any?>)
        else -> Sheet(
            SheetMode.COLLAPSED_SHEET,
            CollapsedVisibleHeight.SMALL,
            BadgedButton(
                GalleroColor("?sbColorSurface", false),
                GalleroColor("?sbColorPrimary", false),
                true,
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false),
                GalleroColor("?sbColorSurfaceHigh", false),
                GalleroColor("?sbColorOnPrimary", false)
            )
        )
    },
        sheetContent = when {
        // A present "sheetContent" map replaces the whole default SheetContent; its fields are not
        // merged with this literal. Any field missing from that map gets whatever default
        // SheetContent's own map constructor chooses.
        source.containsKey("sheetContent") -> SheetContent(source["sheetContent"] as Map<String, Any?>)
        else -> SheetContent(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            true,
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorPrimary", false),
            StyledText(text = "?multipleModeSheetTitle", color = GalleroColor("?sbColorOnSurface", false)),
            ButtonConfiguration(
                visible = true,
                text = "?sheetClearAllButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            true,
            ButtonConfiguration(
                visible = true,
                text = "?sheetSubmitButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnSurface", false), false)
            ),
            ButtonConfiguration(
                visible = true,
                text = "?sheetStartScanningButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            StyledText(true, "?sheetPlaceholderTitle", GalleroColor("?sbColorOnSurface", false), false),
            StyledText(true, "?sheetPlaceholderSubtitle", GalleroColor("?sbColorOnSurfaceVariant", false), false),
            GalleroColor("?sbColorOutline", false),
            IconStyle(true, GalleroColor("?sbColorOnSurface", false)),
            SwipeToDelete(true, GalleroColor("?sbColorNegative", false), GalleroColor("?sbColorOnPrimary", false))
        )
    },
        manualCountEditDialog = when {
        // As with the other nested fields, the dialog map is handed over whole. The fallback
        // literal mirrors the primary constructor's dialog default, down to the button texts and
        // colors.
        source.containsKey("manualCountEditDialog") -> ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>)
        else -> ManualCountEditDialog(
            GalleroColor("?sbColorSurface", false),
            GalleroColor("?sbColorOutline", false),
            GalleroColor("?sbColorModalOverlay", false),
            StyledText(text = "?manualCountEditDialogTitle", color = GalleroColor("?sbColorOnSurface", false)),
            StyledText(text = "?manualCountEditDialogInfo", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
            ButtonConfiguration(
                visible = true,
                text = "?manualCountEditDialogUpdateButton",
                background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorOnPrimary", false), false)
            ),
            ButtonConfiguration(
                visible = true,
                text = "?manualCountEditDialogCancelButton",
                background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
            ),
            IconStyle(true, GalleroColor("?sbColorOnSurfaceVariant", false))
        )
    },
        barcodeInfoMapping = when {
        // The nested BarcodeItemErrorState inside the fallback is built here too. A supplied
        // "barcodeInfoMapping" map must therefore carry its own error state, or rely on
        // BarcodeInfoMapping's map constructor for one.
        source.containsKey("barcodeInfoMapping") -> BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>)
        else -> BarcodeInfoMapping(
            sheetColor = GalleroColor("?sbColorSurface", false),
            dividerColor = GalleroColor("?sbColorOutline", false),
            modalOverlayColor = GalleroColor("?sbColorModalOverlay", false),
            loadingMessage = StyledText(text = "?barcodeInfoMappingLoadingMessage", color = GalleroColor("?sbColorPrimary", false)),
            errorState = BarcodeItemErrorState(
                StyledText(text = "?barcodeInfoMappingErrorStateTitle", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(text = "?barcodeInfoMappingErrorStateSubtitle", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                ButtonConfiguration(
                    visible = true,
                    text = "?barcodeInfoMappingErrorStateRetryButton",
                    background = BackgroundStyle(GalleroColor("?sbColorPrimary", false), GalleroColor("?sbColorPrimary", false), 1.0),
                    foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false), false)
                ),
                ButtonConfiguration(
                    visible = true,
                    text = "?barcodeInfoMappingErrorStateCancelButton",
                    background = BackgroundStyle(GalleroColor("#00000000", false), GalleroColor("#00000000", false), 1.0),
                    foreground = ForegroundStyle(false, GalleroColor("?sbColorPrimary", false), false)
                )
            )
        )
    },
        arOverlay = when {
        // Last field read from the map. A failed cast here still aborts the whole construction,
        // even though every earlier field was read successfully.
        source.containsKey("arOverlay") -> ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>)
        else -> ArOverlayGeneralConfiguration(
            false,
            BadgeStyle(
                true,
                BackgroundStyle(GalleroColor("#FF000000", false), GalleroColor("?sbColorPositive", false), 0.0),
                GalleroColor("?sbColorOnSurface", false)
            ),
            false,
            BarcodeItemInfoPosition.BELOW,
            ArOverlayPolygonConfiguration(
                true,
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("#00000000", false), 3.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("#00000000", false), 3.0, 5.0)
            ),
            BarcodeItemConfiguration(
                true,
                StyledText(text = "BARCODE_TITLE", color = GalleroColor("?sbColorOnSurface", false)),
                StyledText(true, "BARCODE_SUBTITLE", GalleroColor("?sbColorOnSurfaceVariant", false), false),
                StyledText(true, "BARCODE_TITLE", GalleroColor("?sbColorOnSurface", false), false),
                StyledText(text = "BARCODE_SUBTITLE", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
                PolygonStyle(GalleroColor("?sbColorPositive", false), GalleroColor("?sbColorPositive", false), 1.0, 5.0),
                PolygonStyle(GalleroColor("?sbColorSurface", false), GalleroColor("?sbColorSurface", false), 1.0, 5.0)
            )
        )
    }
    )

    // Writes all nine fields, even when they still hold their defaults, so the output never
    // depends on which keys the input had. The keys match the ones the map constructor reads, plus
    // "_type", which that constructor ignores.
    override fun toJson(config: ToJsonConfiguration): JsonObject {
        return buildJsonObject {
            put("_type", JsonPrimitive(_type))
            // Written as a JSON number. On the way back in, the map constructor accepts any Number
            // for this key and narrows it with toInt.
            put("countingRepeatDelay", JsonPrimitive(countingRepeatDelay))
            put("allowEmptySubmission", JsonPrimitive(allowEmptySubmission))
            // mode.toJson takes no configuration argument, unlike the nested objects below, so
            // config has no effect on how the mode is written.
            put("mode", mode.toJson())
            // The same config is passed down to every nested object, so each of them serializes
            // under the same options.
            put("sheet", sheet.toJson(config))
            put("sheetContent", sheetContent.toJson(config))
            put("manualCountEditDialog", manualCountEditDialog.toJson(config))
            put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
            put("arOverlay", arOverlay.toJson(config))
        }
    }

    // Convenience wrapper: it builds the JsonObject with toJson and encodes it as text.
    fun toJsonString(config: ToJsonConfiguration): String {
        val jsonObject = toJson(config)
        // Uses the default Json instance, so the output is compact rather than pretty-printed,
        // whatever config was passed.
        return Json.encodeToString(JsonObject.serializer(), jsonObject)
    }
    // Factory helpers, so callers need not build the map themselves.
    companion object {
        /**
         * Inverse of toJsonString: text goes through a JsonObject and a Map before reaching the
         * map constructor.
         */
        fun fromJson(jsonString: String): MultipleScanningMode {
            // parseToJsonElement throws a SerializationException on malformed text. The jsonObject
            // accessor throws an IllegalArgumentException when the top-level value is not an
            // object, for example an array.
            val jsonObject = Json.parseToJsonElement(jsonString).jsonObject
            // The map constructor casts values to Number, Boolean, String and Map. Whatever
            // fromJsonObject produces for each JSON value must satisfy those casts, or
            // construction throws.
            val map = fromJsonObject(jsonObject)
            // Every missing key falls back to its default, so an input of "{}" produces an object
            // equal to default().
            return MultipleScanningMode(map)
        }
    
        /**
         * Returns an instance with all primary-constructor defaults.
         */
        fun default(): MultipleScanningMode {
            // A fresh object is built on each call. Because the fields are mutable, changes made
            // by one caller to its instance do not show up in instances obtained by others.
            return MultipleScanningMode()
        }
    }
}
