/*
 * Holds the settings for scanning one barcode at a time: whether a confirmation sheet is shown,
 * the sheet's colors, texts and buttons, how barcode infos are mapped, and the AR overlay on the
 * camera preview. Every constructor leads into the map constructor, which reads each key and falls
 * back to a default when the key is absent. The no-arg constructor follows the longest path: it
 * parses defaultJson into a JSONObject, turns that into a map with toMap, and then hands the map
 * to the map constructor. toJson writes the same keys back out, tagged with _type. clone
 * deep-copies the nested configuration objects so the copy can be changed without touching the
 * original.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.common.toMap
import kotlinx.parcelize.Parcelize
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration object for configuring a possible barcode scanning use case:
 * scanning of a product with a single barcode.
 *
 * @property confirmationSheetEnabled - Enables a bottom sheet for confirming the recognized barcode.
 * @property barcodeImageVisible - Shows the image of the barcode in the sheet.
 * @property sheetColor - Color of the visible barcode sheet.
 * @property dividerColor - Color of the divider between barcode items in the sheet.
 * @property modalOverlayColor - Color of the overlay in background of the barcode sheet.
 * @property barcodeTitle - Title of an item in the barcode sheet.
 * @property barcodeSubtitle - Subtitle of an item in the barcode sheet.
 * @property submitButton - Button the confirm the recognized barcode.
 * @property cancelButton - Button to go back to the camera scanning.
 * @property barcodeInfoMapping - Configuration of the barcode infos in the sheet.
 * @property arOverlay Allows overlaying the camera preview with AR view.
 */

@Parcelize
@Immutable
data class SingleScanningMode(
    /** Enables a bottom sheet for confirming the recognized barcode as UI configuration object. */
    var confirmationSheetEnabled: Boolean,

    /** If true, barcode image will be shown in the barcode confirmation sheet. */
    var barcodeImageVisible: Boolean,

    /** Color of the visible barcode sheet. */
    var sheetColor: GalleroColor,

    /** Color of the divider between barcode items in the sheet. */
    var dividerColor: GalleroColor,

    /** Color of the overlay in background of the barcode sheet. */
    var modalOverlayColor: GalleroColor,

    /** Title of an item in the barcode sheet. */
    var barcodeTitle: StyledText,

    /** Subtitle of an item in the barcode sheet. */
    var barcodeSubtitle: StyledText,

    /** Button the confirm the recognized barcode as UI configuration object. */
    var submitButton: ButtonConfiguration,

    /** Button to go back to the camera scanning as UI configuration object. */
    var cancelButton: ButtonConfiguration,

    /** Configuration of the barcode infos in the sheet as UI configuration object. */
    var barcodeInfoMapping: BarcodeInfoMapping,

    /** Allows overlaying the camera preview with AR view. */
    var arOverlay: ArOverlayGeneralConfiguration
) : BarcodeUseCase(), Parcelable {
    /**
     * Parses the text with org.json, which throws JSONException on malformed input. The parsed
     * object is then converted with toMap and passed to the map constructor, so all key lookups
     * and fallbacks live in one place.
     */
    constructor(json: String) : this(toMap(JSONObject(json)))

    /**
     * Builds the default configuration by parsing defaultJson on every call, running the full
     * string-to-map chain each time. This is why edits to defaultJson change what a bare
     * SingleScanningMode() contains.
     */
    constructor() : this(defaultJson)

    /**
     * Declared in the class body, not the primary constructor, so it is left out of equals,
     * hashCode and copy, and Parcelize does not write it to the parcel. It is only emitted by
     * toJson. The map constructor never reads a "_type" key back.
     */
    override val _type: String = "SingleScanningMode"

    /**
     * Each entry uses its value when the key is present and non-null, and the literal fallback
     * otherwise. For example, {"confirmationSheetEnabled": true} gives true for that field and
     * true for barcodeImageVisible, which is missing and falls back. A value of the wrong kind,
     * such as a number where a Boolean or String is expected, throws ClassCastException from the
     * `as` cast. The Map casts are unchecked because of generic erasure, so only the outer Map
     * type is verified at this point. Nested keys fall back to each type's no-arg constructor, not
     * to the matching block in defaultJson.
     */
    constructor(json: Map<String, Any?>) : this(
        confirmationSheetEnabled = json["confirmationSheetEnabled"]?.let { it as Boolean } ?: false,
        barcodeImageVisible = json["barcodeImageVisible"]?.let { it as Boolean } ?: true,
        sheetColor = GalleroColor(json["sheetColor"]?.let { it as String } ?: "?sbColorSurface"),
        dividerColor = GalleroColor(json["dividerColor"]?.let { it as String } ?: "?sbColorOutline"),
        modalOverlayColor = GalleroColor(json["modalOverlayColor"]?.let { it as String } ?: "?sbColorModalOverlay"),
        barcodeTitle = json["barcodeTitle"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        barcodeSubtitle = json["barcodeSubtitle"]?.let { StyledText(it as Map<String, Any?>) } ?: StyledText(),
        submitButton = json["submitButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) } ?: ButtonConfiguration(),
        cancelButton = json["cancelButton"]?.let { ButtonConfiguration(it as Map<String, Any?>) } ?: ButtonConfiguration(),
        barcodeInfoMapping = json["barcodeInfoMapping"]?.let { BarcodeInfoMapping(it as Map<String, Any?>) } ?: BarcodeInfoMapping(),
        arOverlay = json["arOverlay"]?.let { ArOverlayGeneralConfiguration(it as Map<String, Any?>) } ?: ArOverlayGeneralConfiguration()
    )

    /**
     * Holds the JSON text that the no-arg constructor parses.
     */
    companion object {
        // A const val, so the compiler inlines the text at every use site. Its top-level keys
        // match those read by the map constructor, and the nested blocks are read by the
        // constructors of the nested configuration types. Changing a value here affects only
        // instances built with no arguments; a map that omits a key still gets the fallback
        // written in the map constructor. Values starting with "?" are passed unchanged to
        // GalleroColor, or as text to the nested types.
        const val defaultJson = "\n" +
                "{\n" +
                "    \"arOverlay\": {\n" +
                "        \"automaticSelectionEnabled\": false,\n" +
                "        \"barcodeItemConfiguration\": {\n" +
                "            \"backgroundDeselected\": {\n" +
                "                \"cornerRadius\": 5.0,\n" +
                "                \"fillColor\": \"?sbColorSurface\",\n" +
                "                \"strokeColor\": \"?sbColorSurface\",\n" +
                "                \"strokeWidth\": 1.0\n" +
                "            },\n" +
                "            \"backgroundSelected\": {\n" +
                "                \"cornerRadius\": 5.0,\n" +
                "                \"fillColor\": \"?sbColorPositive\",\n" +
                "                \"strokeColor\": \"?sbColorPositive\",\n" +
                "                \"strokeWidth\": 1.0\n" +
                "            },\n" +
                "            \"imageVisible\": true,\n" +
                "            \"subtitleDeselected\": {\n" +
                "                \"color\": \"?sbColorOnSurfaceVariant\",\n" +
                "                \"text\": \"BARCODE_SUBTITLE\",\n" +
                "                \"useShadow\": false,\n" +
                "                \"visible\": true\n" +
                "            },\n" +
                "            \"subtitleSelected\": {\n" +
                "                \"color\": \"?sbColorOnSurfaceVariant\",\n" +
                "                \"text\": \"BARCODE_SUBTITLE\",\n" +
                "                \"useShadow\": false,\n" +
                "                \"visible\": true\n" +
                "            },\n" +
                "            \"titleDeselected\": {\n" +
                "                \"color\": \"?sbColorOnSurface\",\n" +
                "                \"text\": \"BARCODE_TITLE\",\n" +
                "                \"useShadow\": false,\n" +
                "                \"visible\": true\n" +
                "            },\n" +
                "            \"titleSelected\": {\n" +
                "                \"color\": \"?sbColorOnSurface\",\n" +
                "                \"text\": \"BARCODE_TITLE\",\n" +
                "                \"useShadow\": false,\n" +
                "                \"visible\": true\n" +
                "            }\n" +
                "        },\n" +
                "        \"barcodeItemInfoPosition\": \"BELOW\",\n" +
                "        \"counterBadge\": {\n" +
                "            \"background\": {\n" +
                "                \"fillColor\": \"?sbColorPositive\",\n" +
                "                \"strokeColor\": \"#FF000000\",\n" +
                "                \"strokeWidth\": 0.0\n" +
                "            },\n" +
                "            \"foregroundColor\": \"?sbColorOnSurface\",\n" +
                "            \"visible\": true\n" +
                "        },\n" +
                "        \"polygon\": {\n" +
                "            \"deselected\": {\n" +
                "                \"cornerRadius\": 5.0,\n" +
                "                \"fillColor\": \"#00000000\",\n" +
                "                \"strokeColor\": \"?sbColorSurface\",\n" +
                "                \"strokeWidth\": 3.0\n" +
                "            },\n" +
                "            \"selected\": {\n" +
                "                \"cornerRadius\": 5.0,\n" +
                "                \"fillColor\": \"#00000000\",\n" +
                "                \"strokeColor\": \"?sbColorPositive\",\n" +
                "                \"strokeWidth\": 3.0\n" +
                "            },\n" +
                "            \"visible\": true\n" +
                "        },\n" +
                "        \"visible\": false\n" +
                "    },\n" +
                "    \"barcodeImageVisible\": true,\n" +
                "    \"barcodeInfoMapping\": {\n" +
                "        \"dividerColor\": \"?sbColorOutline\",\n" +
                "        \"errorState\": {\n" +
                "            \"cancelButton\": {\n" +
                "                \"background\": {\n" +
                "                    \"fillColor\": \"#00000000\",\n" +
                "                    \"strokeColor\": \"#00000000\",\n" +
                "                    \"strokeWidth\": 1.0\n" +
                "                },\n" +
                "                \"foreground\": {\n" +
                "                    \"color\": \"?sbColorPrimary\",\n" +
                "                    \"iconVisible\": false,\n" +
                "                    \"useShadow\": false\n" +
                "                },\n" +
                "                \"text\": \"?barcodeInfoMappingErrorStateCancelButton\",\n" +
                "                \"visible\": true\n" +
                "            },\n" +
                "            \"retryButton\": {\n" +
                "                \"background\": {\n" +
                "                    \"fillColor\": \"?sbColorPrimary\",\n" +
                "                    \"strokeColor\": \"?sbColorPrimary\",\n" +
                "                    \"strokeWidth\": 1.0\n" +
                "                },\n" +
                "                \"foreground\": {\n" +
                "                    \"color\": \"?sbColorOnPrimary\",\n" +
                "                    \"iconVisible\": true,\n" +
                "                    \"useShadow\": false\n" +
                "                },\n" +
                "                \"text\": \"?barcodeInfoMappingErrorStateRetryButton\",\n" +
                "                \"visible\": true\n" +
                "            },\n" +
                "            \"subtitle\": {\n" +
                "                \"color\": \"?sbColorOnSurfaceVariant\",\n" +
                "                \"text\": \"?barcodeInfoMappingErrorStateSubtitle\",\n" +
                "                \"useShadow\": false,\n" +
                "                \"visible\": true\n" +
                "            },\n" +
                "            \"title\": {\n" +
                "                \"color\": \"?sbColorOnSurface\",\n" +
                "                \"text\": \"?barcodeInfoMappingErrorStateTitle\",\n" +
                "                \"useShadow\": false,\n" +
                "                \"visible\": true\n" +
                "            }\n" +
                "        },\n" +
                "        \"loadingMessage\": {\n" +
                "            \"color\": \"?sbColorPrimary\",\n" +
                "            \"text\": \"?barcodeInfoMappingLoadingMessage\",\n" +
                "            \"useShadow\": false,\n" +
                "            \"visible\": true\n" +
                "        },\n" +
                "        \"modalOverlayColor\": \"?sbColorModalOverlay\",\n" +
                "        \"sheetColor\": \"?sbColorSurface\"\n" +
                "    },\n" +
                "    \"barcodeSubtitle\": {\n" +
                "        \"color\": \"?sbColorOnSurfaceVariant\",\n" +
                "        \"text\": \"BARCODE_SUBTITLE\",\n" +
                "        \"useShadow\": false,\n" +
                "        \"visible\": true\n" +
                "    },\n" +
                "    \"barcodeTitle\": {\n" +
                "        \"color\": \"?sbColorOnSurface\",\n" +
                "        \"text\": \"BARCODE_TITLE\",\n" +
                "        \"useShadow\": false,\n" +
                "        \"visible\": true\n" +
                "    },\n" +
                "    \"cancelButton\": {\n" +
                "        \"background\": {\n" +
                "            \"fillColor\": \"#00000000\",\n" +
                "            \"strokeColor\": \"#00000000\",\n" +
                "            \"strokeWidth\": 1.0\n" +
                "        },\n" +
                "        \"foreground\": {\n" +
                "            \"color\": \"?sbColorPrimary\",\n" +
                "            \"iconVisible\": false,\n" +
                "            \"useShadow\": false\n" +
                "        },\n" +
                "        \"text\": \"?singleModeConfirmationCancelButton\",\n" +
                "        \"visible\": true\n" +
                "    },\n" +
                "    \"confirmationSheetEnabled\": false,\n" +
                "    \"dividerColor\": \"?sbColorOutline\",\n" +
                "    \"modalOverlayColor\": \"?sbColorModalOverlay\",\n" +
                "    \"sheetColor\": \"?sbColorSurface\",\n" +
                "    \"submitButton\": {\n" +
                "        \"background\": {\n" +
                "            \"fillColor\": \"?sbColorPrimary\",\n" +
                "            \"strokeColor\": \"?sbColorPrimary\",\n" +
                "            \"strokeWidth\": 1.0\n" +
                "        },\n" +
                "        \"foreground\": {\n" +
                "            \"color\": \"?sbColorOnPrimary\",\n" +
                "            \"iconVisible\": true,\n" +
                "            \"useShadow\": false\n" +
                "        },\n" +
                "        \"text\": \"?sheetSubmitButton\",\n" +
                "        \"visible\": true\n" +
                "    }\n" +
                "}\n"
    }

    /**
     * Writes the eleven constructor fields plus _type into a new JSONObject, which apply returns.
     * The keys are the same names the map constructor reads, so the output's string form can be
     * passed back through the String constructor. The config argument is forwarded to every nested
     * configuration object but not to the colors.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        // Written first so readers of the JSON can tell which BarcodeUseCase subtype produced it.
        // It does not affect parsing here, because the map constructor ignores this key.
        put("_type", _type)
        // Booleans are stored directly as JSON booleans, which is the form the map constructor's
        // `as Boolean` casts accept.
        put("confirmationSheetEnabled", confirmationSheetEnabled)
        put("barcodeImageVisible", barcodeImageVisible)
        // Colors are serialized through GalleroColor.toJson, which takes no ToJsonConfiguration,
        // unlike the nested objects that follow.
        put("sheetColor", sheetColor.toJson())
        put("dividerColor", dividerColor.toJson())
        put("modalOverlayColor", modalOverlayColor.toJson())
        // Texts, buttons, info mapping and the AR overlay each serialize themselves using the
        // caller's config, so options chosen by the caller reach every level of the tree.
        put("barcodeTitle", barcodeTitle.toJson(config))
        put("barcodeSubtitle", barcodeSubtitle.toJson(config))
        put("submitButton", submitButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
    }

    /**
     * A data-class copy alone is shallow, so the original and the copy would share their nested
     * configuration objects, and since their fields are vars a change through one would show in
     * the other. Each nested object is therefore replaced with its own clone. The three
     * GalleroColor fields are not cloned and stay shared between both instances, while the
     * Booleans are plain values copied by copy.
     */
    override fun clone(): SingleScanningMode = copy(barcodeTitle = barcodeTitle.clone(), barcodeSubtitle = barcodeSubtitle.clone(), submitButton = submitButton.clone(), cancelButton = cancelButton.clone(), barcodeInfoMapping = barcodeInfoMapping.clone(), arOverlay = arOverlay.clone())
}
