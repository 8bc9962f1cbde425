/*
 * Starts the barcode-scanner core from Compose and reports its licence state in this SDK's own
 * types. initialize reads the Android context while composing. In a launched coroutine it builds a
 * GalleroBarcodeScannerSDKInitializer, turns file encryption on when configured, applies the
 * licence and flags, and initializes the core with the application. getLicenseStatus builds a
 * fresh GalleroBarcodeScannerSDK from the application context each time it is composed and
 * converts its licence info into a LicenseStatus. The object keeps no state between the two.
 */
package io.gallero.sdk.compose.multiplatform.sdk

import android.annotation.SuppressLint
import android.app.Application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext

import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.compose.multiplatform.common.GalleroSdkConfig
import io.gallero.sdk.compose.multiplatform.configuration.internal.LicenseStatus
import io.gallero.sdk.compose.multiplatform.configuration.internal.Status
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor

import io.gallero.sdk.licensing.LicenseStatus as CoreLicenseStatus

import kotlinx.datetime.Instant

object GalleroSDK {

    @Composable
    fun initialize(config: GalleroSdkConfig) {
        // LocalContext can only be read in a composable scope, so it is taken here and captured by
        // the coroutine below.
        val context = LocalContext.current

        // The constant key makes the effect run once when this call enters composition.
        // Recompositions with a changed config do not rerun it, and the work runs after
        // composition, not before initialize returns.
        LaunchedEffect(true) {
            val application = context.applicationContext as Application

            val initializer = GalleroBarcodeScannerSDKInitializer()

            config.encryptionParameters?.let {
                val password = it.password
                // Encryption is only enabled when there is a password: a mode without one changes
                // nothing, and a password without a mode uses AES256. The mode is matched by name
                // through valueOf, which throws if AESEncrypterMode has no constant of that name.
                val mode =
                    it.mode?.let { AESEncryptedFileIOProcessor.AESEncrypterMode.valueOf(it.name) }
                        ?: AESEncryptedFileIOProcessor.AESEncrypterMode.AES256
                if (password != null) {
                    val encryptor = AESEncryptedFileIOProcessor(password, mode)
                    initializer.useFileEncryption(true, encryptor)
                }
            }

            // Unset options fall back as follows: the license key is an empty string, logging and
            // both accelerations are off.
            initializer.license(application, config.licenseKey ?: "")
                .withLogging(config.loggingEnabled ?: false)
                .allowGpuAcceleration(config.allowGpuAcceleration ?: false)
                .allowXnnpackAcceleration(config.allowXnnpackAcceleration ?: false)
                // The barcode-only core has one camera (CameraX) and no switch for it, so useCameraX
                // is not passed on.
                .initialize(application)
        }
    }

    @SuppressLint("NewApi")
    @Composable
    fun getLicenseStatus(): LicenseStatus {
        val context = LocalContext.current.applicationContext
        val galleroSDK = GalleroBarcodeScannerSDK(context)

        val date = galleroSDK.licenseInfo.expirationTimestamp
        val isValid = galleroSDK.licenseInfo.isValid
        val status = galleroSDK.licenseInfo.status

        // A missing expiration date (no timestamp) stays null.
        val dateInstant = date.takeIf { it > 0 }?.let { Instant.fromEpochSeconds(it.toLong()) }

        // The core's licence statuses under this SDK's names; one with no counterpart here is refused as
        // an unknown value.
        val sdkStatus = when (status) {
            // OKAY_EXPIRING_SOON is folded into StatusOkay, so the caller can tell the licence is
            // near its end only from the expiration date passed along with it.
            CoreLicenseStatus.OKAY, CoreLicenseStatus.OKAY_EXPIRING_SOON -> Status.StatusOkay
            CoreLicenseStatus.TRIAL -> Status.StatusTrial
            CoreLicenseStatus.FAILURE_NOT_SET -> Status.StatusFailureNotSet
            CoreLicenseStatus.FAILURE_CORRUPTED -> Status.StatusFailureCorrupted
            CoreLicenseStatus.FAILURE_WRONG_OS -> Status.StatusFailureWrongOS
            CoreLicenseStatus.FAILURE_APP_ID_MISMATCH -> Status.StatusFailureAppIDMismatch
            CoreLicenseStatus.FAILURE_EXPIRED -> Status.StatusFailureExpired
            else -> throw IllegalArgumentException("Unknown status value: $status")
        }

        return LicenseStatus(
            isValid,
            sdkStatus,
            dateInstant
        )

    }
}
