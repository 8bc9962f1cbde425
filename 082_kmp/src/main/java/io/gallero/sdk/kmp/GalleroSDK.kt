package io.gallero.sdk.kmp

import android.app.Application
import androidx.activity.ComponentActivity
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.kmp.common.sdk.configuration.SdkConfiguration
import io.gallero.sdk.kmp.licensing.LicenseInfo
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.wrapped.barcode.GalleroBarcodeImpl
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import java.io.File

class GalleroSDK {

    companion object {

        val barcode: GalleroBarcode = GalleroBarcodeImpl

        /**
         * A new wrapper is built on every read. Throws IllegalStateException if nothing has been
         * registered yet.
         */
        val native: GalleroBarcodeScannerSDK
            get() = GalleroBarcodeScannerSDK(GalleroRegistryManager.application)

        /**
         * Registers a [ComponentActivity] for activity-aware features
         * and ensures the application context is initialized.
         *
         * Must be called before using any SDK functionality.
         */
        fun registerActivity(activity: ComponentActivity) {
            GalleroRegistryManager.register(activity)
        }

        /**
         * Registers an [Application] for non-UI features.
         *
         * Caution: some features may not work correctly without [ComponentActivity].
         */
        fun registerApplication(application: Application) {
            GalleroRegistryManager.register(application)
        }

        /**
         * Initializes the Gallero SDK.
         *
         * @param configuration [SdkConfiguration]
         *
         * @return On success, returns [Result.Success] that holds [LicenseInfo].
         *         In case of error it returns [Result.Failure] with the specific exception.
         *
         * @see SdkConfiguration
         * @see LicenseInfo
         */
        fun initialize(configuration: SdkConfiguration): Result<LicenseInfo> = try {
            // Read first, so a missing registration fails before any initializer setup and comes
            // back as Result.Failure.
            val application = GalleroRegistryManager.application
            val initializer = GalleroBarcodeScannerSDKInitializer()
            // useFileEncryption is called only when both a mode and a non-blank password are set.
            // The mode name must match an AESEncrypterMode constant, otherwise valueOf throws and
            // the error is returned below.
            configuration.fileEncryptionMode?.let { mode ->
                configuration.fileEncryptionPassword?.takeIf { it.isNotBlank() }?.also { password ->
                    val crypter = AESEncryptedFileIOProcessor(
                        password, AESEncryptedFileIOProcessor.AESEncrypterMode.valueOf(mode.name)
                    )
                    initializer.useFileEncryption(true, crypter)
                }
            }
            // A null or blank directory leaves the initializer's own default in place.
            configuration.storageBaseDirectory?.takeIf { it.isNotBlank() }?.also { fileStorageFolder ->
                initializer.sdkFilesDirectory(application, File(fileStorageFolder))
            }
            initializer.license(application, configuration.licenseKey)
            initializer.withLogging(configuration.loggingEnabled, configuration.enableNativeLogging)
            initializer.allowGpuAcceleration(configuration.allowGpuAcceleration)
            initializer.allowXnnpackAcceleration(configuration.allowXnnpackAcceleration)
            initializer.setPerformanceHintApiEnabled(configuration.performanceHintApi)

            // Every option above must be set before this call, which applies them and returns the
            // native license info.
            val nativeLicenseInfo = initializer.initialize(application)
            // The native license info is turned into this module's LicenseInfo by way of its JSON
            // text.
            val jsonObject = nativeLicenseInfo.toJson()
            val licenseInfo = LicenseInfo.fromJson(jsonObject.toString())
            Result.Success(licenseInfo)
        } catch (error: Throwable) {
            // Any Throwable, such as a missing registration or a bad mode name, is returned here
            // and never thrown to the caller.
            Result.Failure(error)
        }

        /**
         * Returns the license information of the *current app license*.
         */
        fun getLicenseInfo(): Result<LicenseInfo> = try {
            val nativeLicenseInfo = GalleroBarcodeScannerSDK(GalleroRegistryManager.application).licenseInfo
            val jsonObject = nativeLicenseInfo.toJson()
            val licenseInfo = LicenseInfo.fromJson(jsonObject.toString())
            Result.Success(licenseInfo)
        } catch (error: Throwable) {
            Result.Failure(error)
        }
    }
}
