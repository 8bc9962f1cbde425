package io.gallero.sdk_wrapper.utils

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.interfaces.SBWrapperResultDelegate

object SBWrapperSDKChecks {

    /**
     * Whether the SDK has already been initialized.
     */
    var isInitialized = false

    /**
     * Wrap SDK call using this function. The function automatically check validity of the license.
     * If the license is not valid, then the SDK call (closure) will not be executed.
     * In addition this function handles all exceptions and forwards them to the given subscriber object.
     * @param licenseInfo - the license info checked when a valid license is required
     * @param resultDelegate - the subscriber for the failure result, if the SDK call throws an exception
     * @param sdkFunctionCall - the actual function call. If this call throws an exception and valid result delegate was
     * set, then the whole error will be forwarded to this resultDelegate call.
     */
    fun <T> sdkFunction(licenseInfo: LicenseInfo?, resultDelegate: SBWrapperResultDelegate?, requiresInitialization: Boolean = true, requiresValidLicense: Boolean = true, sdkFunctionCall: () -> T): T? {

        // Runs before the license check, so licenseInfo is not read when the SDK is uninitialized.
        if (requiresInitialization && !isInitialized) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Gallero ${SBWrapper.sdkType} is not initialized. You must initialize the Gallero ${SBWrapper.sdkType} before usage.")
            return null
        }

        // licenseInfo must be non-null whenever requiresValidLicense is true; the
        // NullPointerException raised here is outside the try and never reaches the delegate.
        if (requiresValidLicense && !licenseInfo!!.isValid) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, "Gallero Barcode SDK license is not valid. ${licenseInfo.licenseStatusMessage}")
            return null
        }

        try {
            return sdkFunctionCall()
        } catch (ex: Exception) {
            SBWrapperResultDelegate.sendFailureOnMainThread(resultDelegate, ex)
        }

        // Null means failure, but also comes back when the call itself returns null.
        return null
    }
}
