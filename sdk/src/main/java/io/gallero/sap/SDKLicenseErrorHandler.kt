package io.gallero.sap

import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseStatus

/**
 * Receives the licence failures that [SapManager] reports for a feature.
 */
interface SDKLicenseErrorHandler {
    fun handle(status: LicenseStatus, feature: Feature, errorMessage: String)
}
