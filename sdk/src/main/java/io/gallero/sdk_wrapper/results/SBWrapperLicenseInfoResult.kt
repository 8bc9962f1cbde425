/*
 * Turns native license info into a data class returned to the wrapper's callers.
 * fromNativeLicenseInfo treats the expiration timestamp as seconds and stores it as milliseconds,
 * leaving it null when no positive timestamp is given. When the native status message is null or
 * blank, a fixed text chosen by status is used instead.
 */
package io.gallero.sdk_wrapper.results

import androidx.annotation.Keep

import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.licensing.LicenseStatus as Status

import java.util.Date

/**
 * Keeps the class and its member names from being removed or renamed by code shrinking.
 */
@Keep
data class SBWrapperLicenseInfoResult(
    var isLicenseValid: Boolean,
    var licenseStatus: Status,
    var licenseStatusMessage: String?,
    var licenseExpirationDate: Long?
) {
    companion object {
        fun fromNativeLicenseInfo(licenseInfo: LicenseInfo): SBWrapperLicenseInfoResult {
            val status = licenseInfo.status
            // Timestamps of zero or below give no expiry; a timestamp of 1700000000 seconds
            // becomes 1700000000000 milliseconds through the Date.
            val expirationDate = licenseInfo.expirationTimestamp.takeIf { it > 0 }?.let { Date((it * 1000).toLong()) }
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

        /**
         * Statuses without their own case get a generic text; the expired text appends the
         * expiry's Date.toString, or nothing when no expiry is known.
         */
        private fun descriptionFromLicenseStatus(status: Status, expirationDate: Date?): String {
            return when (status) {
                Status.OKAY -> "License is valid."
                Status.TRIAL -> "Trial license is active."
                Status.FAILURE_NOT_SET -> "Trial period ended: provide a valid license to continue using GalleroSDK."
                Status.FAILURE_CORRUPTED -> "Corrupted license: your Gallero SDK license seems to be corrupted."
                Status.FAILURE_APP_ID_MISMATCH -> "Application ID mismatch: your GalleroSDK license is not permitted to run with this app."
                Status.FAILURE_WRONG_OS -> "Operating system mismatch: your GalleroSDK license is not permitted to run on this operating system."
                Status.FAILURE_EXPIRED -> "License expired: your GalleroSDK license has expired ${expirationDate?.toString() ?: ""}. Please contact Gallero for renewal."
                else -> "Unknown license status."
            }
        }
    }
}
