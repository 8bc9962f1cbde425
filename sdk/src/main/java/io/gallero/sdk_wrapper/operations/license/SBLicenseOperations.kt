package io.gallero.sdk_wrapper.operations.license

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate

object SBLicenseOperations {

    /**
     * Reports the SDK's licence state to the plug-in; an invalid licence is a result here, not a
     * refusal.
     */
    fun getLicenseInfo(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate, requiresValidLicense = false) {
            resultDelegate.sendResultOnMainThread(licenseInfo.toJson())
        }
    }
}
