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
import kotlinx.datetime.toKotlinInstant

@Composable
fun initializeGalleroSDK(
    config: GalleroSdkConfig
) {
    val context = LocalContext.current
    // The constant key runs this block once per entry into composition. Recomposition does not
    // restart it, and a changed config is not picked up.
    LaunchedEffect(true) {
        // The builder gets the Application, not the composable's context.
        val application = context.applicationContext as Application
        val galleroSDKInitializer = GalleroBarcodeScannerSDKInitializer()

        // File encryption is enabled only when a password is given.
        // Here we are using the library's encrypted file IO processor; AES256 is used when no mode is set.
        config.encryptionParameters?.let {
            val password = it.password
            // The mode is matched by identical enum constant name, and a null mode falls back to
            // AES256.
            val mode = it.mode?.let { mode ->
                AESEncryptedFileIOProcessor.AESEncrypterMode.valueOf(mode.name) ?: AESEncryptedFileIOProcessor.AESEncrypterMode.AES256
            } ?: AESEncryptedFileIOProcessor.AESEncrypterMode.AES256
            // A mode without a password leaves file encryption off.
            if (password != null) {
                val encryptor = AESEncryptedFileIOProcessor(password, mode)
                galleroSDKInitializer.useFileEncryption(true, encryptor)
            }
        }

        // Now, we can specify a license key, enable logging, enable GPU acceleration etc.
        // Don't forget to Initialize the SDK after configuring its properties!
        val sdkInitializer = galleroSDKInitializer
            .license(application, config.licenseKey ?: "")
            .withLogging(config.loggingEnabled ?: false)
            .allowGpuAcceleration(config.allowGpuAcceleration ?: false)
            .allowXnnpackAcceleration(config.allowXnnpackAcceleration ?: false)
            .useCameraXRtuUi(config.useCameraX ?: true)
        sdkInitializer.initialize(application)
    }
}

@SuppressLint("NewApi")
@Composable
fun getLicenseStatus(): LicenseStatus {
    val context = LocalContext.current
    // A new SDK handle is built on every recomposition to read the current license info.
    val galleroSDK = GalleroBarcodeScannerSDK(context.applicationContext)
    val expDate = galleroSDK.licenseInfo.expirationDate
    val isValid = galleroSDK.licenseInfo.isValid
    val status = galleroSDK.licenseInfo.status


    // A null expiration date stays null.
    return LicenseStatus(
        valid = isValid,
        Status.fromLong(status.code),
        expDate?.toInstant()?.toKotlinInstant(),
    )
}
