package io.gallero.sdk.ui.view.check.configuration.json

/**
 * Parameters of [JsonCheckUserGuidanceStrings] that can be set (as its `iterator` names them, in the form of
 * [CheckScannerParameter]).
 */
enum class CheckUserGuidanceStringsParameter {
    StartScanning,
    Scanning,
    EnergySaving,
    Capturing,
    Processing
}
