package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

/**
 * The app's handler for licence errors, called on the main thread when a feature is used that the
 * licence doesn't allow.
 */
fun interface IGalleroSDKLicenseErrorHandler {
    fun handleLicenseStatusError(status: LicenseStatus, feature: Feature, statusMessage: String)
}
