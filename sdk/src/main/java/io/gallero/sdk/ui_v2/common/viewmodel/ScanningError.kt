package io.gallero.sdk.ui_v2.common.viewmodel

// Defines errors within the scanning process.
// Used to signal and handle different error conditions during the scanning lifecycle.
sealed class ScanningError {

    /** License is invalid. */
    object LicenseInvalid : ScanningError()

    /** Auto-cancellation timeout reached. */
    object AutoCancelTimeout : ScanningError()

    /** Forced closure of the scanning session. */
    object ForceClose : ScanningError()
}
