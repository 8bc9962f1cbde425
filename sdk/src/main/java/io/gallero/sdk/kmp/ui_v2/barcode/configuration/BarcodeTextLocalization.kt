package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import io.gallero.sdk.kmp.utils.fromJsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Text configuration for the Barcode Scanner user interface.
 * @param topBarCancelButton Text for the cancel button. Default: `Cancel`.
 * @param topBarTitle Title text displayed on top of the Barcode Scanner user interface. Default: `Scan Item`.
 * @param userGuidance Text displayed below the cutout view. Default: `Move the finder over a barcode`.
 * @param barcodeInfoMappingLoadingMessage Loading text displayed on the barcode item encapsulated when the Barcode Info Mapping feature is enabled. Default: `Loading details...`.
 * @param barcodeInfoMappingErrorStateTitle Error title displayed when the encapsulated feature triggers an error. Default: `Connection Error!`.
 * @param barcodeInfoMappingErrorStateSubtitle Error message displayed when the encapsulated feature triggers an error. Default: `There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.`.
 * @param barcodeInfoMappingErrorStateRetryButton Retry button text displayed when the encapsulated feature triggers an error. Default: `Retry`.
 * @param barcodeInfoMappingErrorStateCancelButton Cancel button text displayed when the encapsulated feature triggers an error. Default: `Cancel`.
 * @param manualCountEditDialogTitle Title text for the manual count edit dialog. Default: `Update count`.
 * @param manualCountEditDialogInfo Info text explaining the purpose of a manual count. Default: `Adjust the number of items you scanned.`.
 * @param manualCountEditDialogUpdateButton Text displayed on the manual count update button. Default: `Update`.
 * @param manualCountEditDialogCancelButton Text displayed on the manual count update cancel button. Default: `Cancel`.
 * @param sheetResetButton Text displayed on the sheet reset button. Default: `Reset`.
 * @param sheetClearAllButton Text displayed on the sheet cancel / clear all button. Default: `Clear all`.
 * @param sheetSubmitButton Text displayed on the sheet submit button. Default: `Submit`.
 * @param sheetStartScanningButton Text displayed on the sheet start scanning button. Default: `Start scanning`.
 * @param sheetPlaceholderTitle Placeholder title displayed on the sheet when no barcode items are scanned. Default: `No barcodes here!`.
 * @param sheetPlaceholderSubtitle Placeholder message displayed on the sheet when no barcode item are scanned. Default: `The barcode list is currently empty. Close this sheet and scan your items to add them.`.
 * @param singleModeConfirmationCancelButton Cancel button text displayed when the single scanning mode is used and the confirmation view was prematurely canceled or timed-out. Default: `Close`.
 * @param multipleModeSheetTitle Text displayed on the title of the bottom container (sheet) in when the multiple scanning mode is used. `%d` will be replaced with the number of scanned barcode items. Default: `%d items`.
 * @param findAndPickSheetTitle Text displayed on the title of the bottom container (sheet) in when the 'Find & Pick mode' is used. The first `%d` will be replaced with the number of scanned barcode items, and the second `%d` will be replaced with the total number of target barcode items. Default: `%d/%d scanned`.
 * @param findAndPickSheetBarcodeItemSubtitle Text displayed on the subtitle of a scanned barcode item while the 'Find & Pick mode' is used. The first `%d` will be replaced with the index of the scanned barcode item, and the second `%d` will be replaced with the total number of target barcode items. Default: `%d/%d added`.
 * @param findAndPickPartialAlertTitle Text displayed on the title of the partial submission confirmation view while the 'Find & Pick mode' is used. Default: `Incomplete scan!`.
 * @param findAndPickPartialAlertSubtitle Text displayed on the subtitle of the partial submission confirmation view while the 'Find & Pick mode' is used. Default: `Some codes are yet to be scanned. Proceed with submission anyway?`.
 * @param findAndPickPartialAlertCancelButton Cancel button text displayed on the partial submission confirmation view while the 'Find & Pick mode' is used. Default: `Cancel`.
 * @param findAndPickPartialAlertSubmitButton Submit button text displayed on the partial submission confirmation view while the 'Find & Pick mode' is used. Default: `Yes, Submit`.
 * @param findAndPickCompleteAlertTitle Text displayed on the title of the complete submission confirmation view while the 'Find & Pick mode' is used. Default: `All codes found!`.
 * @param findAndPickCompleteAlertSubtitle Text displayed on the subtitle of the complete submission confirmation view while the 'Find & Pick mode' is used. Default: `You have successfully scanned all codes. Proceed with submission?`.
 * @param findAndPickCompleteAlertCancelButton Cancel button text displayed on the complete submission confirmation view while the 'Find & Pick mode' is used. Default: `Dismiss`.
 * @param findAndPickCompleteAlertSubmitButton Submit button text displayed on the complete submission confirmation view while the 'Find & Pick mode' is used. Default: `Submit`.
 * @param accessibilityDescriptionCancelButton Accessibility description displayed for the top-bar cancel button. Default: `Cancel`.
 * @param accessibilityDescriptionFlashButton Accessibility description displayed for the flash button. Default: `Toggle flash`.
 * @param accessibilityDescriptionZoomButton Accessibility description displayed for the zoom button. Default: `Toggle camera zoom`.
 * @param accessibilityDescriptionFlipCameraButton Accessibility description displayed for the flip camera button. Default: `Flip camera`.
 * @param cameraPermissionEnableCameraTitle Platform Camera permission denied title. This is the title text displayed when the camera permission is denied by the OS.  Default: `Camera permission denied!`.
 * @param cameraPermissionEnableCameraExplanation Text displayed below the title on the Platform Camera permission denied screen.  Default: `Please allow the usage of the camera to start the scanning process.`.
 * @param cameraPermissionEnableCameraButton Text displayed on the button to enable the Platform Camera permission.  Default: `Grant permission`.
 * @param cameraPermissionCloseButton Text displayed on the button to close the Platform Camera permission denied screen.  Default: `Close`.
 * @param accessibilityDescriptionCameraPermissionEnableCameraButton Accessibility label displayed for the enable camera permission button on the Platform Camera permission denied screen.  Default: `Tap to grant camera permission`.
 * @param accessibilityDescriptionCameraPermissionCloseButton Accessibility label displayed for the close button on the Platform Camera permission denied screen.  Default: `Close screen without granting permission`.
 */
data class BarcodeTextLocalization (
    public var topBarCancelButton: String = "Cancel",
    public var topBarTitle: String = "Scan Item",
    public var userGuidance: String = "Move the finder over a barcode",
    public var barcodeInfoMappingLoadingMessage: String = "Loading details...",
    public var barcodeInfoMappingErrorStateTitle: String = "Connection Error!",
    public var barcodeInfoMappingErrorStateSubtitle: String = "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
    public var barcodeInfoMappingErrorStateRetryButton: String = "Retry",
    public var barcodeInfoMappingErrorStateCancelButton: String = "Cancel",
    public var manualCountEditDialogTitle: String = "Update count",
    public var manualCountEditDialogInfo: String = "Adjust the number of items you scanned.",
    public var manualCountEditDialogUpdateButton: String = "Update",
    public var manualCountEditDialogCancelButton: String = "Cancel",
    public var sheetResetButton: String = "Reset",
    public var sheetClearAllButton: String = "Clear all",
    public var sheetSubmitButton: String = "Submit",
    public var sheetStartScanningButton: String = "Start scanning",
    public var sheetPlaceholderTitle: String = "No barcodes here!",
    public var sheetPlaceholderSubtitle: String = "The barcode list is currently empty. Close this sheet and scan your items to add them.",
    public var singleModeConfirmationCancelButton: String = "Close",
    public var multipleModeSheetTitle: String = "%d items",
    public var findAndPickSheetTitle: String = "%d/%d scanned",
    public var findAndPickSheetBarcodeItemSubtitle: String = "%d/%d added",
    public var findAndPickPartialAlertTitle: String = "Incomplete scan!",
    public var findAndPickPartialAlertSubtitle: String = "Some codes are yet to be scanned. Proceed with submission anyway?",
    public var findAndPickPartialAlertCancelButton: String = "Cancel",
    public var findAndPickPartialAlertSubmitButton: String = "Yes, Submit",
    public var findAndPickCompleteAlertTitle: String = "All codes found!",
    public var findAndPickCompleteAlertSubtitle: String = "You have successfully scanned all codes. Proceed with submission?",
    public var findAndPickCompleteAlertCancelButton: String = "Dismiss",
    public var findAndPickCompleteAlertSubmitButton: String = "Submit",
    public var accessibilityDescriptionCancelButton: String = "Cancel",
    public var accessibilityDescriptionFlashButton: String = "Toggle flash",
    public var accessibilityDescriptionZoomButton: String = "Toggle camera zoom",
    public var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    public var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",
    public var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",
    public var cameraPermissionEnableCameraButton: String = "Grant permission",
    public var cameraPermissionCloseButton: String = "Close",
    public var accessibilityDescriptionCameraPermissionEnableCameraButton: String = "Tap to grant camera permission",
    public var accessibilityDescriptionCameraPermissionCloseButton: String = "Close screen without granting permission"
) {
    // Builds an instance from a loosely typed map, such as one made from parsed JSON. A key that
    // is absent falls back to the same default the primary constructor uses, so the two lists of
    // defaults must be edited together or a map-built instance will differ from default(). A key
    // that is present is cast to String without a check, so a null or non-String value throws
    // instead of falling back. Keys not read here are ignored, and an empty map gives an instance
    // equal to default().
    constructor(
        source: Map<String, Any?>
    ) : this(
    topBarCancelButton = if (source.containsKey("topBarCancelButton")) source["topBarCancelButton"] as String else "Cancel",
    topBarTitle = if (source.containsKey("topBarTitle")) source["topBarTitle"] as String else "Scan Item",
    userGuidance = if (source.containsKey("userGuidance")) source["userGuidance"] as String else "Move the finder over a barcode",
    barcodeInfoMappingLoadingMessage = if (source.containsKey("barcodeInfoMappingLoadingMessage")) source["barcodeInfoMappingLoadingMessage"] as String else "Loading details...",
    barcodeInfoMappingErrorStateTitle = if (source.containsKey("barcodeInfoMappingErrorStateTitle")) source["barcodeInfoMappingErrorStateTitle"] as String else "Connection Error!",
    barcodeInfoMappingErrorStateSubtitle = if (source.containsKey("barcodeInfoMappingErrorStateSubtitle")) source["barcodeInfoMappingErrorStateSubtitle"] as String else "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",
    barcodeInfoMappingErrorStateRetryButton = if (source.containsKey("barcodeInfoMappingErrorStateRetryButton")) source["barcodeInfoMappingErrorStateRetryButton"] as String else "Retry",
    barcodeInfoMappingErrorStateCancelButton = if (source.containsKey("barcodeInfoMappingErrorStateCancelButton")) source["barcodeInfoMappingErrorStateCancelButton"] as String else "Cancel",
    manualCountEditDialogTitle = if (source.containsKey("manualCountEditDialogTitle")) source["manualCountEditDialogTitle"] as String else "Update count",
    manualCountEditDialogInfo = if (source.containsKey("manualCountEditDialogInfo")) source["manualCountEditDialogInfo"] as String else "Adjust the number of items you scanned.",
    manualCountEditDialogUpdateButton = if (source.containsKey("manualCountEditDialogUpdateButton")) source["manualCountEditDialogUpdateButton"] as String else "Update",
    manualCountEditDialogCancelButton = if (source.containsKey("manualCountEditDialogCancelButton")) source["manualCountEditDialogCancelButton"] as String else "Cancel",
    sheetResetButton = if (source.containsKey("sheetResetButton")) source["sheetResetButton"] as String else "Reset",
    sheetClearAllButton = if (source.containsKey("sheetClearAllButton")) source["sheetClearAllButton"] as String else "Clear all",
    sheetSubmitButton = if (source.containsKey("sheetSubmitButton")) source["sheetSubmitButton"] as String else "Submit",
    sheetStartScanningButton = if (source.containsKey("sheetStartScanningButton")) source["sheetStartScanningButton"] as String else "Start scanning",
    sheetPlaceholderTitle = if (source.containsKey("sheetPlaceholderTitle")) source["sheetPlaceholderTitle"] as String else "No barcodes here!",
    sheetPlaceholderSubtitle = if (source.containsKey("sheetPlaceholderSubtitle")) source["sheetPlaceholderSubtitle"] as String else "The barcode list is currently empty. Close this sheet and scan your items to add them.",
    singleModeConfirmationCancelButton = if (source.containsKey("singleModeConfirmationCancelButton")) source["singleModeConfirmationCancelButton"] as String else "Close",
    multipleModeSheetTitle = if (source.containsKey("multipleModeSheetTitle")) source["multipleModeSheetTitle"] as String else "%d items",
    findAndPickSheetTitle = if (source.containsKey("findAndPickSheetTitle")) source["findAndPickSheetTitle"] as String else "%d/%d scanned",
    findAndPickSheetBarcodeItemSubtitle = if (source.containsKey("findAndPickSheetBarcodeItemSubtitle")) source["findAndPickSheetBarcodeItemSubtitle"] as String else "%d/%d added",
    findAndPickPartialAlertTitle = if (source.containsKey("findAndPickPartialAlertTitle")) source["findAndPickPartialAlertTitle"] as String else "Incomplete scan!",
    findAndPickPartialAlertSubtitle = if (source.containsKey("findAndPickPartialAlertSubtitle")) source["findAndPickPartialAlertSubtitle"] as String else "Some codes are yet to be scanned. Proceed with submission anyway?",
    findAndPickPartialAlertCancelButton = if (source.containsKey("findAndPickPartialAlertCancelButton")) source["findAndPickPartialAlertCancelButton"] as String else "Cancel",
    findAndPickPartialAlertSubmitButton = if (source.containsKey("findAndPickPartialAlertSubmitButton")) source["findAndPickPartialAlertSubmitButton"] as String else "Yes, Submit",
    findAndPickCompleteAlertTitle = if (source.containsKey("findAndPickCompleteAlertTitle")) source["findAndPickCompleteAlertTitle"] as String else "All codes found!",
    findAndPickCompleteAlertSubtitle = if (source.containsKey("findAndPickCompleteAlertSubtitle")) source["findAndPickCompleteAlertSubtitle"] as String else "You have successfully scanned all codes. Proceed with submission?",
    findAndPickCompleteAlertCancelButton = if (source.containsKey("findAndPickCompleteAlertCancelButton")) source["findAndPickCompleteAlertCancelButton"] as String else "Dismiss",
    findAndPickCompleteAlertSubmitButton = if (source.containsKey("findAndPickCompleteAlertSubmitButton")) source["findAndPickCompleteAlertSubmitButton"] as String else "Submit",
    accessibilityDescriptionCancelButton = if (source.containsKey("accessibilityDescriptionCancelButton")) source["accessibilityDescriptionCancelButton"] as String else "Cancel",
    accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Toggle flash",
    accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Toggle camera zoom",
    accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
    cameraPermissionEnableCameraTitle = if (source.containsKey("cameraPermissionEnableCameraTitle")) source["cameraPermissionEnableCameraTitle"] as String else "Camera permission denied!",
    cameraPermissionEnableCameraExplanation = if (source.containsKey("cameraPermissionEnableCameraExplanation")) source["cameraPermissionEnableCameraExplanation"] as String else "Please allow the usage of the camera to start the scanning process.",
    cameraPermissionEnableCameraButton = if (source.containsKey("cameraPermissionEnableCameraButton")) source["cameraPermissionEnableCameraButton"] as String else "Grant permission",
    cameraPermissionCloseButton = if (source.containsKey("cameraPermissionCloseButton")) source["cameraPermissionCloseButton"] as String else "Close",
    accessibilityDescriptionCameraPermissionEnableCameraButton = if (source.containsKey("accessibilityDescriptionCameraPermissionEnableCameraButton")) source["accessibilityDescriptionCameraPermissionEnableCameraButton"] as String else "Tap to grant camera permission",
    accessibilityDescriptionCameraPermissionCloseButton = if (source.containsKey("accessibilityDescriptionCameraPermissionCloseButton")) source["accessibilityDescriptionCameraPermissionCloseButton"] as String else "Close screen without granting permission",
    ) { }


    // Writes every property each time, including those still at their defaults, so the output
    // never depends on which texts were changed. The key names must stay identical to the ones the
    // map constructor reads. Renaming a key on one side only makes that text quietly revert to its
    // default when read back.
    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JsonObject =
        buildJsonObject {
            // Each value is written as a JSON string primitive. For the map constructor to accept
            // it when read back, the map must hold a String under each key, or the cast throws.
            put("topBarCancelButton", JsonPrimitive(topBarCancelButton))
            put("topBarTitle", JsonPrimitive(topBarTitle))
            put("userGuidance", JsonPrimitive(userGuidance))
            put("barcodeInfoMappingLoadingMessage", JsonPrimitive(barcodeInfoMappingLoadingMessage))
            put("barcodeInfoMappingErrorStateTitle", JsonPrimitive(barcodeInfoMappingErrorStateTitle))
            put("barcodeInfoMappingErrorStateSubtitle", JsonPrimitive(barcodeInfoMappingErrorStateSubtitle))
            put("barcodeInfoMappingErrorStateRetryButton", JsonPrimitive(barcodeInfoMappingErrorStateRetryButton))
            put("barcodeInfoMappingErrorStateCancelButton", JsonPrimitive(barcodeInfoMappingErrorStateCancelButton))
            put("manualCountEditDialogTitle", JsonPrimitive(manualCountEditDialogTitle))
            put("manualCountEditDialogInfo", JsonPrimitive(manualCountEditDialogInfo))
            put("manualCountEditDialogUpdateButton", JsonPrimitive(manualCountEditDialogUpdateButton))
            put("manualCountEditDialogCancelButton", JsonPrimitive(manualCountEditDialogCancelButton))
            put("sheetResetButton", JsonPrimitive(sheetResetButton))
            put("sheetClearAllButton", JsonPrimitive(sheetClearAllButton))
            put("sheetSubmitButton", JsonPrimitive(sheetSubmitButton))
            put("sheetStartScanningButton", JsonPrimitive(sheetStartScanningButton))
            put("sheetPlaceholderTitle", JsonPrimitive(sheetPlaceholderTitle))
            put("sheetPlaceholderSubtitle", JsonPrimitive(sheetPlaceholderSubtitle))
            put("singleModeConfirmationCancelButton", JsonPrimitive(singleModeConfirmationCancelButton))
            // This value is a format pattern whose %d is replaced with the number of scanned
            // items, so a count of 12 gives "12 items". A replacement text needs to keep the %d or
            // the count is not shown.
            put("multipleModeSheetTitle", JsonPrimitive(multipleModeSheetTitle))
            // The two %d placeholders are filled in order: first the scanned count, then the
            // target total. For example, 3 of 5 gives "3/5 scanned". A translation that rewords
            // this still receives the scanned count first.
            put("findAndPickSheetTitle", JsonPrimitive(findAndPickSheetTitle))
            // The first %d is the index of the scanned item and the second is the target total, so
            // item 2 of 5 gives "2/5 added".
            put("findAndPickSheetBarcodeItemSubtitle", JsonPrimitive(findAndPickSheetBarcodeItemSubtitle))
            put("findAndPickPartialAlertTitle", JsonPrimitive(findAndPickPartialAlertTitle))
            put("findAndPickPartialAlertSubtitle", JsonPrimitive(findAndPickPartialAlertSubtitle))
            put("findAndPickPartialAlertCancelButton", JsonPrimitive(findAndPickPartialAlertCancelButton))
            put("findAndPickPartialAlertSubmitButton", JsonPrimitive(findAndPickPartialAlertSubmitButton))
            put("findAndPickCompleteAlertTitle", JsonPrimitive(findAndPickCompleteAlertTitle))
            put("findAndPickCompleteAlertSubtitle", JsonPrimitive(findAndPickCompleteAlertSubtitle))
            put("findAndPickCompleteAlertCancelButton", JsonPrimitive(findAndPickCompleteAlertCancelButton))
            put("findAndPickCompleteAlertSubmitButton", JsonPrimitive(findAndPickCompleteAlertSubmitButton))
            put("accessibilityDescriptionCancelButton", JsonPrimitive(accessibilityDescriptionCancelButton))
            put("accessibilityDescriptionFlashButton", JsonPrimitive(accessibilityDescriptionFlashButton))
            put("accessibilityDescriptionZoomButton", JsonPrimitive(accessibilityDescriptionZoomButton))
            put("accessibilityDescriptionFlipCameraButton", JsonPrimitive(accessibilityDescriptionFlipCameraButton))
            put("cameraPermissionEnableCameraTitle", JsonPrimitive(cameraPermissionEnableCameraTitle))
            put("cameraPermissionEnableCameraExplanation", JsonPrimitive(cameraPermissionEnableCameraExplanation))
            put("cameraPermissionEnableCameraButton", JsonPrimitive(cameraPermissionEnableCameraButton))
            put("cameraPermissionCloseButton", JsonPrimitive(cameraPermissionCloseButton))
            put("accessibilityDescriptionCameraPermissionEnableCameraButton", JsonPrimitive(accessibilityDescriptionCameraPermissionEnableCameraButton))
            put("accessibilityDescriptionCameraPermissionCloseButton", JsonPrimitive(accessibilityDescriptionCameraPermissionCloseButton))
        }

    // Encodes exactly the object built by toJson, so both methods always carry the same keys and
    // values.
    public fun toJsonString(config: ToJsonConfiguration = ToJsonConfiguration.default()): String =
        Json.encodeToString(JsonObject.serializer(), toJson(config))

    public companion object {
        // The JSON text must have an object at its top level. Malformed JSON, or a root that is an
        // array or primitive, throws from kotlinx.serialization before any property is read. Keys
        // missing from the object take their defaults through the map constructor.
        public fun fromJson(jsonString: String): BarcodeTextLocalization =
            BarcodeTextLocalization(fromJsonObject(Json.parseToJsonElement(jsonString).jsonObject))

        // Returns a new instance on each call, so changing a var on one result never affects
        // another caller's copy. Because this is a data class with mutable properties, equality
        // and hash code follow the current text values, and they change if a property is
        // reassigned while the instance sits in a hash-based collection.
        public fun default(): BarcodeTextLocalization = BarcodeTextLocalization()
    }
}
