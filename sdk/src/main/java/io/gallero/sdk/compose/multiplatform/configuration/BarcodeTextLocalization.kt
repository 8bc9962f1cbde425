/*
 * Holds the display texts of the barcode scanning screens as mutable string properties, each with
 * an English default, and converts them to and from JSON. An instance can be built in three ways:
 * from the primary constructor, from a Map<String, *>, or from a JsonObject, which is flattened
 * into a map and passed to the map constructor. toJson writes the same keys back out. Because
 * toJson emits every property as a JSON string under the key the map constructor reads, passing
 * its result to the JsonObject constructor gives an equal instance. Each default is written twice,
 * once as a primary constructor parameter default and once as a fallback in the map constructor,
 * so both copies must be edited together.
 */
package io.gallero.sdk.compose.multiplatform.configuration

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * As a data class with var properties, equals, hashCode and copy cover all 34 texts, and callers
 * may change any text after construction. Calling with no arguments gives the English defaults.
 * Named arguments override single texts; for example, BarcodeTextLocalization(topBarTitle =
 * "Scan") keeps the other 33 defaults.
 */
data class BarcodeTextLocalization(
    var cameraPermissionEnableCameraTitle: String = "Camera permission denied!",

    var cameraPermissionEnableCameraExplanation: String = "Please allow the usage of the camera to start the scanning process.",

    var cameraPermissionEnableCameraButton: String = "Grant permission",

    var cameraPermissionCloseButton: String = "Close",

    var topBarCancelButton: String = "Cancel",

    var topBarTitle: String = "Scan Item",

    var userGuidance: String = "Move the finder over a barcode",

    var barcodeInfoMappingLoadingMessage: String = "Loading details...",

    var barcodeInfoMappingErrorStateTitle: String = "Connection Error!",

    var barcodeInfoMappingErrorStateSubtitle: String = "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",

    var barcodeInfoMappingErrorStateRetryButton: String = "Retry",

    var barcodeInfoMappingErrorStateCancelButton: String = "Cancel",

    var manualCountEditDialogTitle: String = "Update count",

    var manualCountEditDialogInfo: String = "Adjust the number of items you scanned.",

    var manualCountEditDialogUpdateButton: String = "Update",

    var manualCountEditDialogCancelButton: String = "Cancel",

    var sheetResetButton: String = "Reset",

    var sheetClearAllButton: String = "Clear all",

    var sheetSubmitButton: String = "Submit",

    var sheetStartScanningButton: String = "Start scanning",

    var sheetPlaceholderTitle: String = "No barcodes here!",

    var sheetPlaceholderSubtitle: String = "The barcode list is currently empty. Close this sheet and scan your items to add them.",

    var singleModeConfirmationCancelButton: String = "Close",

    var multipleModeSheetTitle: String = "%d items",

    var findAndPickSheetTitle: String = "%d/%d scanned",

    var findAndPickSheetBarcodeItemSubtitle: String = "%d/%d added",

    var findAndPickPartialAlertTitle: String = "Incomplete scan!",

    var findAndPickPartialAlertSubtitle: String = "Some codes are yet to be scanned. Proceed with submission anyway?",

    var findAndPickPartialAlertCancelButton: String = "Cancel",

    var findAndPickPartialAlertSubmitButton: String = "Yes, Submit",

    var findAndPickCompleteAlertTitle: String = "All codes found!",

    var findAndPickCompleteAlertSubtitle: String = "You have successfully scanned all codes. Proceed with submission?",

    var findAndPickCompleteAlertCancelButton: String = "Dismiss",

    var findAndPickCompleteAlertSubmitButton: String = "Submit",
) {

    // Each property is looked up under its own name as the key. A missing key falls back to a
    // literal that repeats the primary constructor's default, and keys the class does not know are
    // ignored. Presence is tested with containsKey rather than by value. A key mapped to null
    // therefore counts as present, and the non-null `as String` cast then throws; so does any
    // non-String value, such as 5 under "topBarTitle". An empty map yields an instance equal to
    // default(), as long as the two copies of each default agree.
    constructor(source: Map<String, *>) : this(
        cameraPermissionEnableCameraTitle =
            if (source.containsKey("cameraPermissionEnableCameraTitle"))
                source["cameraPermissionEnableCameraTitle"] as String
            else "Camera permission denied!",

        cameraPermissionEnableCameraExplanation =
            if (source.containsKey("cameraPermissionEnableCameraExplanation"))
                source["cameraPermissionEnableCameraExplanation"] as String
            else "Please allow the usage of the camera to start the scanning process.",

        cameraPermissionEnableCameraButton =
            if (source.containsKey("cameraPermissionEnableCameraButton"))
                source["cameraPermissionEnableCameraButton"] as String
            else "Grant permission",

        cameraPermissionCloseButton =
            if (source.containsKey("cameraPermissionCloseButton"))
                source["cameraPermissionCloseButton"] as String
            else "Close",

        topBarCancelButton =
            if (source.containsKey("topBarCancelButton"))
                source["topBarCancelButton"] as String
            else "Cancel",

        topBarTitle =
            if (source.containsKey("topBarTitle"))
                source["topBarTitle"] as String
            else "Scan Item",

        userGuidance =
            if (source.containsKey("userGuidance"))
                source["userGuidance"] as String
            else "Move the finder over a barcode",

        barcodeInfoMappingLoadingMessage =
            if (source.containsKey("barcodeInfoMappingLoadingMessage"))
                source["barcodeInfoMappingLoadingMessage"] as String
            else "Loading details...",

        barcodeInfoMappingErrorStateTitle =
            if (source.containsKey("barcodeInfoMappingErrorStateTitle"))
                source["barcodeInfoMappingErrorStateTitle"] as String
            else "Connection Error!",

        barcodeInfoMappingErrorStateSubtitle =
            if (source.containsKey("barcodeInfoMappingErrorStateSubtitle"))
                source["barcodeInfoMappingErrorStateSubtitle"] as String
            else "There was an issue and the data requested was not fetched. You could try again or discard this result to start a new scan.",

        barcodeInfoMappingErrorStateRetryButton =
            if (source.containsKey("barcodeInfoMappingErrorStateRetryButton"))
                source["barcodeInfoMappingErrorStateRetryButton"] as String
            else "Retry",

        barcodeInfoMappingErrorStateCancelButton =
            if (source.containsKey("barcodeInfoMappingErrorStateCancelButton"))
                source["barcodeInfoMappingErrorStateCancelButton"] as String
            else "Cancel",

        manualCountEditDialogTitle =
            if (source.containsKey("manualCountEditDialogTitle"))
                source["manualCountEditDialogTitle"] as String
            else "Update count",

        manualCountEditDialogInfo =
            if (source.containsKey("manualCountEditDialogInfo"))
                source["manualCountEditDialogInfo"] as String
            else "Adjust the number of items you scanned.",

        manualCountEditDialogUpdateButton =
            if (source.containsKey("manualCountEditDialogUpdateButton"))
                source["manualCountEditDialogUpdateButton"] as String
            else "Update",

        manualCountEditDialogCancelButton =
            if (source.containsKey("manualCountEditDialogCancelButton"))
                source["manualCountEditDialogCancelButton"] as String
            else "Cancel",

        sheetResetButton =
            if (source.containsKey("sheetResetButton"))
                source["sheetResetButton"] as String
            else "Reset",

        sheetClearAllButton =
            if (source.containsKey("sheetClearAllButton"))
                source["sheetClearAllButton"] as String
            else "Clear all",

        sheetSubmitButton =
            if (source.containsKey("sheetSubmitButton"))
                source["sheetSubmitButton"] as String
            else "Submit",

        sheetStartScanningButton =
            if (source.containsKey("sheetStartScanningButton"))
                source["sheetStartScanningButton"] as String
            else "Start scanning",

        sheetPlaceholderTitle =
            if (source.containsKey("sheetPlaceholderTitle"))
                source["sheetPlaceholderTitle"] as String
            else "No barcodes here!",

        sheetPlaceholderSubtitle =
            if (source.containsKey("sheetPlaceholderSubtitle"))
                source["sheetPlaceholderSubtitle"] as String
            else "The barcode list is currently empty. Close this sheet and scan your items to add them.",

        singleModeConfirmationCancelButton =
            if (source.containsKey("singleModeConfirmationCancelButton"))
                source["singleModeConfirmationCancelButton"] as String
            else "Close",

        multipleModeSheetTitle =
            if (source.containsKey("multipleModeSheetTitle"))
                source["multipleModeSheetTitle"] as String
            else "%d items",

        findAndPickSheetTitle =
            if (source.containsKey("findAndPickSheetTitle"))
                source["findAndPickSheetTitle"] as String
            else "%d/%d scanned",

        findAndPickSheetBarcodeItemSubtitle =
            if (source.containsKey("findAndPickSheetBarcodeItemSubtitle"))
                source["findAndPickSheetBarcodeItemSubtitle"] as String
            else "%d/%d added",

        findAndPickPartialAlertTitle =
            if (source.containsKey("findAndPickPartialAlertTitle"))
                source["findAndPickPartialAlertTitle"] as String
            else "Incomplete scan!",

        findAndPickPartialAlertSubtitle =
            if (source.containsKey("findAndPickPartialAlertSubtitle"))
                source["findAndPickPartialAlertSubtitle"] as String
            else "Some codes are yet to be scanned. Proceed with submission anyway?",

        findAndPickPartialAlertCancelButton =
            if (source.containsKey("findAndPickPartialAlertCancelButton"))
                source["findAndPickPartialAlertCancelButton"] as String
            else "Cancel",

        findAndPickPartialAlertSubmitButton =
            if (source.containsKey("findAndPickPartialAlertSubmitButton"))
                source["findAndPickPartialAlertSubmitButton"] as String
            else "Yes, Submit",

        findAndPickCompleteAlertTitle =
            if (source.containsKey("findAndPickCompleteAlertTitle"))
                source["findAndPickCompleteAlertTitle"] as String
            else "All codes found!",

        findAndPickCompleteAlertSubtitle =
            if (source.containsKey("findAndPickCompleteAlertSubtitle"))
                source["findAndPickCompleteAlertSubtitle"] as String
            else "You have successfully scanned all codes. Proceed with submission?",

        findAndPickCompleteAlertCancelButton =
            if (source.containsKey("findAndPickCompleteAlertCancelButton"))
                source["findAndPickCompleteAlertCancelButton"] as String
            else "Dismiss",

        findAndPickCompleteAlertSubmitButton =
            if (source.containsKey("findAndPickCompleteAlertSubmitButton"))
                source["findAndPickCompleteAlertSubmitButton"] as String
            else "Submit",
    )

    // Copies the object's entries into a map, unwrapping JSON strings to their text, and hands them
    // to the map constructor. The same rules apply: absent keys get defaults, and each present
    // value goes through the `as String` cast.
    constructor(json: JsonObject) : this(
        json.mapValues { (_, v) -> if (v is JsonPrimitive && v.isString) v.content else v }
    )

    // Writes every property as a JSON string primitive under the same key the map constructor
    // reads. The output always has all 34 entries, including texts that still equal their
    // defaults. For example, BarcodeTextLocalization(x.toJson()) unwraps each string primitive
    // back to its content and rebuilds x field for field.
    fun toJson(): JsonObject = buildJsonObject {
        // Each key literal here must match the key the map constructor looks up. If a key is
        // renamed on only one side, that text is lost on read and the default takes its place,
        // with no error.
        put("cameraPermissionEnableCameraTitle", cameraPermissionEnableCameraTitle)

        put("cameraPermissionEnableCameraExplanation", cameraPermissionEnableCameraExplanation)

        put("cameraPermissionEnableCameraButton", cameraPermissionEnableCameraButton)

        put("cameraPermissionCloseButton", cameraPermissionCloseButton)

        put("topBarCancelButton", topBarCancelButton)

        put("topBarTitle", topBarTitle)

        put("userGuidance", userGuidance)

        put("barcodeInfoMappingLoadingMessage", barcodeInfoMappingLoadingMessage)

        put("barcodeInfoMappingErrorStateTitle", barcodeInfoMappingErrorStateTitle)

        put("barcodeInfoMappingErrorStateSubtitle", barcodeInfoMappingErrorStateSubtitle)

        put("barcodeInfoMappingErrorStateRetryButton", barcodeInfoMappingErrorStateRetryButton)

        put("barcodeInfoMappingErrorStateCancelButton", barcodeInfoMappingErrorStateCancelButton)

        put("manualCountEditDialogTitle", manualCountEditDialogTitle)

        put("manualCountEditDialogInfo", manualCountEditDialogInfo)

        put("manualCountEditDialogUpdateButton", manualCountEditDialogUpdateButton)

        put("manualCountEditDialogCancelButton", manualCountEditDialogCancelButton)

        put("sheetResetButton", sheetResetButton)

        put("sheetClearAllButton", sheetClearAllButton)

        put("sheetSubmitButton", sheetSubmitButton)

        put("sheetStartScanningButton", sheetStartScanningButton)

        put("sheetPlaceholderTitle", sheetPlaceholderTitle)

        put("sheetPlaceholderSubtitle", sheetPlaceholderSubtitle)

        put("singleModeConfirmationCancelButton", singleModeConfirmationCancelButton)

        // This text and the two find-and-pick texts after it contain %d placeholders. The class
        // stores and writes them verbatim and checks neither the count nor the order of
        // placeholders in a replacement value.
        put("multipleModeSheetTitle", multipleModeSheetTitle)

        put("findAndPickSheetTitle", findAndPickSheetTitle)

        put("findAndPickSheetBarcodeItemSubtitle", findAndPickSheetBarcodeItemSubtitle)

        put("findAndPickPartialAlertTitle", findAndPickPartialAlertTitle)

        put("findAndPickPartialAlertSubtitle", findAndPickPartialAlertSubtitle)

        put("findAndPickPartialAlertCancelButton", findAndPickPartialAlertCancelButton)

        put("findAndPickPartialAlertSubmitButton", findAndPickPartialAlertSubmitButton)

        put("findAndPickCompleteAlertTitle", findAndPickCompleteAlertTitle)

        put("findAndPickCompleteAlertSubtitle", findAndPickCompleteAlertSubtitle)

        put("findAndPickCompleteAlertCancelButton", findAndPickCompleteAlertCancelButton)

        // Reading uses key lookups, so the order of these put calls does not matter for the round
        // trip; only the key text does.
        put("findAndPickCompleteAlertSubmitButton", findAndPickCompleteAlertSubmitButton)
    }

    companion object {
        /**
         * Builds a new instance on each call with every parameter at its default. Because the
         * properties are var, each caller gets its own object to change without affecting
         * instances held by other callers.
         */
        fun default(): BarcodeTextLocalization = BarcodeTextLocalization()
    }
}
