/*
 * Wraps the native licensing library behind a Kotlin API: install passes the license to native
 * code, and feature checks combine the native license status with a per-feature native flag. One
 * SDKLicenseErrorHandler is held here and also registered natively. checkLicenseStatus reports
 * failures to it, while checkLicenseStatusSilently only returns the result.
 */
package io.gallero.sap

import android.content.Context
import android.text.TextUtils
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus
import java.nio.charset.Charset

class SapManager {
    /**
     * The default handler ignores every call, so failed checks stay quiet until
     * setLicenseErrorHandler replaces it.
     */
    private var handler: SDKLicenseErrorHandler = object : SDKLicenseErrorHandler {
        override fun handle(status: LicenseStatus, feature: Feature, errorMessage: String) {}
    }

    fun install(context: Context?, licenseStr: String) {
        // An empty license skips the native install, but the handler is still registered below.
        if (!TextUtils.isEmpty(licenseStr)) {
            // The native side expects a null-terminated ASCII string.
            val license: ByteArray = (licenseStr + "\u0000").toByteArray(Charset.forName("ASCII"))
            install(context, license)
        }
        setLicenseFailureHandler(handler)
    }

    fun isLicenseActive(): Boolean {
        return active()
    }

    fun checkLicenseStatusSilently(feature: Feature): Boolean {
        // licenseInfo is read from native code on each access, and this path never calls the
        // handler.
        return isFeatureActive(feature, licenseInfo)
    }

    private fun isFeatureActive(feature: Feature, licenseInfo: LicenseInfo): Boolean {
        // Because of the && short-circuit, enabled is only queried when the status is OKAY or
        // TRIAL.
        return licenseInfo.isValid() && enabled(feature)
    }

    fun checkLicenseStatus(feature: Feature): Boolean {
        // One snapshot is taken so the status and message passed to the handler match the info
        // used for the decision.
        val licenseInfo = this.licenseInfo
        val featureActive = isFeatureActive(feature, licenseInfo)
        if (!featureActive) {
            handleLicenseStatusError(licenseInfo.status, feature, licenseInfo.licenseStatusMessage)
        }
        return featureActive
    }

    private fun handleLicenseStatusError(status: LicenseStatus, feature: Feature, message: String) {
        handler.handle(status, feature, message)
    }

    fun setLicenseErrorHandler(licenseErrorHandler: SDKLicenseErrorHandler) {
        this.handler = licenseErrorHandler
        // The handler is pushed to native code as well so both sides report to the same handler.
        setLicenseFailureHandler(handler)
    }

    private external fun active(): Boolean
    private external fun enabled(f: Feature): Boolean
    private external fun install(context: Any?, array: ByteArray)
    private external fun setLicenseFailureHandler(handler: SDKLicenseErrorHandler)
    private external fun getStatusOfLicense(): Int
    private external fun getLicenseExpiration(): Long
    private external fun getLicenseErrorMessage(): String
    val licenseInfo: LicenseInfo external get

    val licenseStatus: LicenseInfo get() = licenseInfo

    /**
     * Both SdkFeature overloads map to the licensing Feature through licensedFeature.
     */
    fun checkLicenseStatus(feature: SdkFeature): Boolean = checkLicenseStatus(feature.licensedFeature)

    fun checkLicenseStatusSilently(feature: SdkFeature): Boolean = checkLicenseStatusSilently(feature.licensedFeature)
}

/**
 * Any status other than OKAY or TRIAL counts as invalid.
 */
fun LicenseInfo.isValid() : Boolean {
    return status == LicenseStatus.OKAY || status == LicenseStatus.TRIAL
}
