/*
 * Holds the settings for a barcode scanning mode that takes one scan, can show the result in a
 * confirmation sheet, and styles the AR overlay and the barcode info mapping screens. An instance
 * can be built in three ways: from the constructor defaults, from a loosely typed map where each
 * missing key falls back to that same default, or from a JSON string that is parsed into a
 * JsonObject, turned into a map by fromJsonObject, and then passed to the map constructor. toJson
 * goes the other way. It writes every property under the same key the map constructor reads, adds
 * a "_type" marker, and passes the caller's ToJsonConfiguration down to the nested objects.
 * toJsonString only encodes that object as text. All properties are mutable vars, so a caller can
 * change an instance after it is built and before it is serialized.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.GalleroColor
import io.gallero.sdk.kmp.ui_v2.common.configuration.BackgroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.BadgeStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.ButtonConfiguration
import io.gallero.sdk.kmp.ui_v2.common.configuration.ForegroundStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.PolygonStyle
import io.gallero.sdk.kmp.ui_v2.common.configuration.StyledText
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Barcode scanning mode that provides a single scan workflow where detected barcodes are displayed optionally
 * for confirmation through a bottom sheet overlay and then finish the scanning process.
 */
data class SingleScanningMode(
    /**
     * Whether to display the detected barcode in a bottom sheet overlay.
     */
    var confirmationSheetEnabled: Boolean = false,

    /**
     * Whether to show images of detected barcodes in the confirmation sheet when confirmationSheetEnabled is true.
     */
    var barcodeImageVisible: Boolean = true,

    /**
     * The general color used for the result overlay sheet.
     */
    var sheetColor: GalleroColor = GalleroColor(value = "?sbColorSurface", reversed = false),

    /**
     * The divider color used in the result overlay sheet.
     */
    var dividerColor: GalleroColor = GalleroColor(value = "?sbColorOutline", reversed = false),

    /**
     * The color used for the modal overlay background in the result overlay sheet.
     */
    var modalOverlayColor: GalleroColor = GalleroColor(value = "?sbColorModalOverlay", reversed = false),

    /**
     * Text configuration for the barcode title displayed in the result overlay sheet.
     */
    var barcodeTitle: StyledText = StyledText(
        text = "BARCODE_TITLE",
        color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
    ),

    /**
     * Text configuration for the barcode subtitle displayed below the title in the result overlay sheet.
     */
    var barcodeSubtitle: StyledText = StyledText(
        text = "BARCODE_SUBTITLE",
        color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false)
    ),

    /**
     * Configuration for the submit button in the confirmation sheet, which is primary-styled.
     */
    var submitButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?sheetSubmitButton",
        background = BackgroundStyle(
            fillColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
            strokeColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
        )
    ),

    /**
     * Configuration for the cancel button in the confirmation sheet.
     */
    var cancelButton: ButtonConfiguration = ButtonConfiguration(
        visible = true,
        text = "?singleModeConfirmationCancelButton",
        background = BackgroundStyle(
            fillColor = GalleroColor(value = "#00000000", reversed = false),
            strokeColor = GalleroColor(value = "#00000000", reversed = false),
            strokeWidth = 1.0
        ),
        foreground = ForegroundStyle(
            color = GalleroColor(value = "?sbColorPrimary", reversed = false)
        )
    ),

    /**
     * Configuration on how to map barcode content with additional information by using the data
     * encoded in the barcode.
     */
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(
        sheetColor = GalleroColor(value = "?sbColorSurface", reversed = false),
        dividerColor = GalleroColor(value = "?sbColorOutline", reversed = false),
        modalOverlayColor = GalleroColor(value = "?sbColorModalOverlay", reversed = false),
        loadingMessage = StyledText(
            text = "?barcodeInfoMappingLoadingMessage",
            color = GalleroColor(value = "?sbColorPrimary", reversed = false)
        ),
        errorState = BarcodeItemErrorState(
            title = StyledText(
                text = "?barcodeInfoMappingErrorStateTitle",
                color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
            ),
            subtitle = StyledText(
                text = "?barcodeInfoMappingErrorStateSubtitle",
                color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false)
            ),
            retryButton = ButtonConfiguration(
                visible = true,
                text = "?barcodeInfoMappingErrorStateRetryButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
                    strokeColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
                )
            ),
            cancelButton = ButtonConfiguration(
                text = "?barcodeInfoMappingErrorStateCancelButton",
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "#00000000", reversed = false),
                    strokeColor = GalleroColor(value = "#00000000", reversed = false),
                    strokeWidth = 1.0
                ),
                foreground = ForegroundStyle(
                    color = GalleroColor(value = "?sbColorPrimary", reversed = false)
                )
            )
        ),
    ),

    /**
     * Configuration of the AR overlay.
     */
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(
        automaticSelectionEnabled = false,
        badge = BadgeStyle(
            visible = true,
            background = BackgroundStyle(
                fillColor = GalleroColor(value = "#000000FF", reversed = false),
                strokeColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                strokeWidth = 0.0
            ),
            foregroundColor = GalleroColor(value = "?sbColorOnSurface", reversed = false)
        ),
        sound = false,
        barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
        polygon = ArOverlayPolygonConfiguration(
            visible = true,
            deselected = PolygonStyle(
                fillColor = GalleroColor(value = "?sbColorSurface", reversed = false),
                strokeColor = GalleroColor(value = "#00000000", reversed = false),
                strokeWidth = 3.0,
                cornerRadius = 5.0
            ),
            selected = PolygonStyle(
                fillColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                strokeColor = GalleroColor(value = "#00000000", reversed = false),
                strokeWidth = 3.0,
                cornerRadius = 5.0
            )
        ),
        barcodeItem = BarcodeItemConfiguration(
            imageVisible = true,
            titleDeselected = StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
            ),
            subtitleDeselected = StyledText(
                text = "BARCODE_SUBTITLE",
                color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false)
            ),
            titleSelected = StyledText(
                text = "BARCODE_TITLE",
                color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
            ),
            subtitleSelected = StyledText(
                visible = true,
                text = "BARCODE_SUBTITLE",
                color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false),),
            backgroundSelected = PolygonStyle(
                fillColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                strokeColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                strokeWidth = 1.0,
                cornerRadius = 5.0
            ),
            backgroundDeselected = PolygonStyle(
                fillColor = GalleroColor(value = "?sbColorSurface", reversed = false),
                strokeColor = GalleroColor(value = "?sbColorSurface", reversed = false),
                strokeWidth = 1.0,
                cornerRadius = 5.0
            )
        ),
    )

) : BarcodeUseCase() {

    // Type tag that identifies this use case. toJson writes the same text as a literal rather than
    // reading this property, so if one is renamed the other must change with it, or the tag in the
    // object will differ from the tag in its JSON.
    override val _type: String = "SingleScanningMode"

    constructor(source: Map<String, Any?>) : this(
        confirmationSheetEnabled = if (source.containsKey("confirmationSheetEnabled"))
            source["confirmationSheetEnabled"] as Boolean
        else false,
        barcodeImageVisible = if (source.containsKey("barcodeImageVisible"))
            source["barcodeImageVisible"] as Boolean
        else true,
        sheetColor = if (source.containsKey("sheetColor")) (source["sheetColor"] as String).let { jsonString ->
            GalleroColor(value = jsonString, reversed = false)
        } else GalleroColor(value = "?sbColorSurface", reversed = false),
        dividerColor = if (source.containsKey("dividerColor")) (source["dividerColor"] as String).let { jsonString ->
            GalleroColor(value = jsonString, reversed = false)
        } else GalleroColor(value = "?sbColorOutline", reversed = false),
        modalOverlayColor = if (source.containsKey("modalOverlayColor")) (source["modalOverlayColor"] as String).let { jsonString ->
            GalleroColor(value = jsonString, reversed = false)
        } else GalleroColor(value = "?sbColorModalOverlay", reversed = false),
        barcodeTitle = if (source.containsKey("barcodeTitle")) (source["barcodeTitle"] as Map<String, Any?>).let { mapValue ->
            StyledText(source = mapValue)
        } else StyledText(
            text = "BARCODE_TITLE",
            color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
        ),
        barcodeSubtitle = if (source.containsKey("barcodeSubtitle")) (source["barcodeSubtitle"] as Map<String, Any?>).let { mapValue ->
            StyledText(source = mapValue)
        } else StyledText(
            text = "BARCODE_SUBTITLE",
            color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false)
        ),
        submitButton = if (source.containsKey("submitButton")) (source["submitButton"] as Map<String, Any?>).let { mapValue ->
            ButtonConfiguration(source = mapValue)
        } else ButtonConfiguration(
            visible = true,
            text = "?sheetSubmitButton",
            background = BackgroundStyle(
                fillColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
                strokeColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
            )
        ),
        cancelButton = if (source.containsKey("cancelButton")) (source["cancelButton"] as Map<String, Any?>).let { mapValue ->
            ButtonConfiguration(source = mapValue)
        } else ButtonConfiguration(
            visible = true,
            text = "?singleModeConfirmationCancelButton",
            background = BackgroundStyle(
                fillColor = GalleroColor(value = "#00000000", reversed = false),
                strokeColor = GalleroColor(value = "#00000000", reversed = false),
                strokeWidth = 1.0
            ),
            foreground = ForegroundStyle(
                color = GalleroColor(value = "?sbColorPrimary", reversed = false)
            )
        ),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) (source["barcodeInfoMapping"] as Map<String, Any?>).let { mapValue ->
            BarcodeInfoMapping(source = mapValue)
        } else BarcodeInfoMapping(
            sheetColor = GalleroColor(value = "?sbColorSurface", reversed = false),
            dividerColor = GalleroColor(value = "?sbColorOutline", reversed = false),
            modalOverlayColor = GalleroColor(value = "?sbColorModalOverlay", reversed = false),
            loadingMessage = StyledText(
                text = "?barcodeInfoMappingLoadingMessage",
                color = GalleroColor(value = "?sbColorPrimary", reversed = false)
            ),
            errorState = BarcodeItemErrorState(
                title = StyledText(
                    text = "?barcodeInfoMappingErrorStateTitle",
                    color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
                ),
                subtitle = StyledText(
                    text = "?barcodeInfoMappingErrorStateSubtitle",
                    color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false)
                ),
                retryButton = ButtonConfiguration(
                    visible = true,
                    text = "?barcodeInfoMappingErrorStateRetryButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
                        strokeColor = GalleroColor(value = "?sbColorPrimary", reversed = false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        color = GalleroColor(value = "?sbColorOnPrimary", reversed = false)
                    )
                ),
                cancelButton = ButtonConfiguration(
                    text = "?barcodeInfoMappingErrorStateCancelButton",
                    background = BackgroundStyle(
                        fillColor = GalleroColor(value = "#00000000", reversed = false),
                        strokeColor = GalleroColor(value = "#00000000", reversed = false),
                        strokeWidth = 1.0
                    ),
                    foreground = ForegroundStyle(
                        color = GalleroColor(value = "?sbColorPrimary", reversed = false)
                    )
                )
            ),
        ),
        arOverlay = if (source.containsKey("arOverlay")) (source["arOverlay"] as Map<String, Any?>).let { mapValue ->
            ArOverlayGeneralConfiguration(source = mapValue)
        } else ArOverlayGeneralConfiguration(
            automaticSelectionEnabled = false,
            badge = BadgeStyle(
                visible = true,
                background = BackgroundStyle(
                    fillColor = GalleroColor(value = "#000000FF", reversed = false),
                    strokeColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                    strokeWidth = 0.0
                ),
                foregroundColor = GalleroColor(value = "?sbColorOnSurface", reversed = false)
            ),
            sound = false,
            barcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
            polygon = ArOverlayPolygonConfiguration(
                visible = true,
                deselected = PolygonStyle(
                    fillColor = GalleroColor(value = "?sbColorSurface", reversed = false),
                    strokeColor = GalleroColor(value = "#00000000", reversed = false),
                    strokeWidth = 3.0,
                    cornerRadius = 5.0
                ),
                selected = PolygonStyle(
                    fillColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                    strokeColor = GalleroColor(value = "#00000000", reversed = false),
                    strokeWidth = 3.0,
                    cornerRadius = 5.0
                )
            ),
            barcodeItem = BarcodeItemConfiguration(
                imageVisible = true,
                titleDeselected = StyledText(
                    text = "BARCODE_TITLE",
                    color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
                ),
                subtitleDeselected = StyledText(
                    text = "BARCODE_SUBTITLE",
                    color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false)
                ),
                titleSelected = StyledText(
                    text = "BARCODE_TITLE",
                    color = GalleroColor(value = "?sbColorOnSurface", reversed = false)
                ),
                subtitleSelected = StyledText(
                    visible = true,
                    text = "BARCODE_SUBTITLE",
                    color = GalleroColor(value = "?sbColorOnSurfaceVariant", reversed = false),),
                backgroundSelected = PolygonStyle(
                    fillColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                    strokeColor = GalleroColor(value = "?sbColorPositive", reversed = false),
                    strokeWidth = 1.0,
                    cornerRadius = 5.0
                ),
                backgroundDeselected = PolygonStyle(
                    fillColor = GalleroColor(value = "?sbColorSurface", reversed = false),
                    strokeColor = GalleroColor(value = "?sbColorSurface", reversed = false),
                    strokeWidth = 1.0,
                    cornerRadius = 5.0
                )
            ),
        )
    )

    // Serializes every property, always writing each key even when the value equals its default,
    // so the output never depends on which defaults a reader assumes. The keys are inserted in the
    // order listed here, and that is the order they appear in the JSON. config is forwarded only
    // to the nested configuration objects. The color fields are serialized without it.
    override fun toJson(config: ToJsonConfiguration): JsonObject = buildJsonObject {
        // Written first as a discriminator so a reader can tell which use case this object
        // describes. The map constructor does not read it.
        put("_type", JsonPrimitive("SingleScanningMode"))
        // Stored as a JSON boolean. The map constructor casts this key straight to Boolean, so it
        // has to stay a boolean.
        put("confirmationSheetEnabled", JsonPrimitive(confirmationSheetEnabled))
        // Also stored as a JSON boolean. This flag affects the confirmation sheet's barcode image
        // only when confirmationSheetEnabled is true.
        put("barcodeImageVisible", JsonPrimitive(barcodeImageVisible))
        // Each color produces its own JSON form through GalleroColor.toJson. The map constructor,
        // by contrast, expects a plain string under this key.
        put("sheetColor", sheetColor.toJson())
        // Divider color of the result sheet, serialized the same way as sheetColor.
        put("dividerColor", dividerColor.toJson())
        // Modal overlay color behind the result sheet, serialized the same way as the other
        // colors.
        put("modalOverlayColor", modalOverlayColor.toJson())
        // Nested StyledText values receive the same config, so any options it carries apply all
        // the way down the tree.
        put("barcodeTitle", barcodeTitle.toJson(config = config))
        // Subtitle text shown below barcodeTitle, serialized with the same config.
        put("barcodeSubtitle", barcodeSubtitle.toJson(config = config))
        // The submit button is serialized as a whole ButtonConfiguration, including its visibility
        // and its background and foreground styles.
        put("submitButton", submitButton.toJson(config = config))
        // The cancel button is serialized the same way as submitButton.
        put("cancelButton", cancelButton.toJson(config = config))
        // The info-mapping block has its own sheet colors, loading message and error state, and
        // serializes them through its own toJson.
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config = config))
        // The AR overlay settings, with their badge, polygon and barcode item styles, are
        // serialized last, again with the caller's config.
        put("arOverlay", arOverlay.toJson(config = config))
    }

    // Encodes the object from toJson into text using the default Json instance, which gives
    // compact output with no pretty printing. Each call rebuilds the tree from the current
    // property values, so later changes to the vars show up in the next string.
    fun toJsonString(config: ToJsonConfiguration): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    // Factory helpers that build instances without calling a constructor directly.
    companion object {

        // Parses jsonString, requires its top level to be a JSON object, and passes it as a map to
        // the map constructor. Malformed text throws from parseToJsonElement, and a top level that
        // is not an object throws from jsonObject. The rules of the map constructor then apply:
        // missing keys get defaults, and a present key whose converted value has an unexpected
        // type throws.
        fun fromJson(jsonString: String): SingleScanningMode =
            SingleScanningMode(source = Json.parseToJsonElement(jsonString).jsonObject.fromJsonObject())

        // Same as calling the no-argument constructor. Kotlin evaluates default arguments on every
        // call, so each result has its own nested objects, and changing the vars of one instance
        // never affects another.
        fun default(): SingleScanningMode = SingleScanningMode()

    }

}
