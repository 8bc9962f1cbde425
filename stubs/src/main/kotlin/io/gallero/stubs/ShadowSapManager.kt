// Stand-in for the engine's licence natives behind io.gallero.sap.SapManager (README, "Stand-ins"):
// there is no licence server or licence check here, so whatever key is installed, the licence is
// refused and no feature is enabled.
package io.gallero.stubs

import io.gallero.sap.SDKLicenseErrorHandler
import io.gallero.sap.SapManager
import io.gallero.sdk.licensing.Feature
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SapManager::class)
class ShadowSapManager {
    private var installed = false

    @Implementation
    fun install(context: Any?, array: ByteArray) {
        installed = true
    }

    @Implementation
    fun active(): Boolean = false

    @Implementation
    fun enabled(f: Feature): Boolean = false

    @Implementation
    fun setLicenseFailureHandler(handler: SDKLicenseErrorHandler) {
    }

    @Implementation
    fun getStatusOfLicense(): Int = if (installed) CORRUPTED else NOT_SET

    @Implementation
    fun getLicenseExpiration(): Long = 0

    @Implementation
    fun getLicenseErrorMessage(): String = message()

    @Implementation
    fun getLicenseInfo(): LicenseInfo = LicenseInfo(
        status = if (installed) LicenseStatus.FAILURE_CORRUPTED else LicenseStatus.FAILURE_NOT_SET,
        isValid = false,
        licenseStatusMessage = message(),
        expirationTimestamp = 0.0,
        expirationDateString = "",
        errorMessage = message(),
        onlineLicenseCheckInProgress = false,
        license = "",
        nextOnlineLicenseCheckInMs = 0.0,
        deviceDeregistationErrors = emptyList(),
    )

    private fun message() =
        if (installed) "The license key can't be verified here." else "No license key was provided."

    private companion object {
        const val NOT_SET = 10
        const val CORRUPTED = 11
    }
}
