package io.gallero.sdk_wrapper.results

import androidx.annotation.Keep

import io.gallero.sap.SdkLicenseInfo
import io.gallero.sap.Status

import java.util.Date

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
data class SBWrapperLicenseInfoResult(
    var isLicenseValid: Boolean,
    var licenseStatus: Status,
    var licenseStatusMessage: String?,
    var licenseExpirationDate: Long?
) {
    companion object {
        fun fromNativeLicenseInfo(licenseInfo: SdkLicenseInfo): SBWrapperLicenseInfoResult {
            val status = licenseInfo.status
            val expirationDate = licenseInfo.expirationDate
            // A null or blank native message is replaced with a fixed text derived from the
            // status.
            val description: String = licenseInfo.licenseStatusMessage.takeIf {
                !it.isNullOrBlank()
            } ?: descriptionFromLicenseStatus(status, expirationDate)

            return SBWrapperLicenseInfoResult(
                licenseInfo.isValid,
                status,
                description,
                licenseExpirationDate = expirationDate?.time
            )
        }

        private fun descriptionFromLicenseStatus(status: Status, expirationDate: Date?): String {
            return when (status) {
                Status.StatusOkay -> "License is valid."
                Status.StatusTrial -> "Trial license is active."
                Status.StatusFailureNotSet -> "Trial period ended: provide a valid license to continue using GalleroSDK."
                Status.StatusFailureCorrupted -> "Corrupted license: your Gallero SDK license seems to be corrupted."
                Status.StatusFailureAppIDMismatch -> "Application ID mismatch: your GalleroSDK license is not permitted to run with this app."
                Status.StatusFailureWrongOS -> "Operating system mismatch: your GalleroSDK license is not permitted to run on this operating system."
                // A null date inserts an empty string, so the message is still produced.
                Status.StatusFailureExpired -> "License expired: your GalleroSDK license has expired ${expirationDate?.toString() ?: ""}. Please contact Gallero for renewal."
                else -> "Unknown license status."
            }
        }
    }
}
