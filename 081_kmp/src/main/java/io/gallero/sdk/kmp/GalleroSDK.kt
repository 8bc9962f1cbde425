/*
 * Gives Android callers one static entry point: typed feature objects, activity and application
 * registration, SDK start-up, license lookup and storage cleanup. Everything that touches the
 * native SDK reads the application held by GalleroRegistryManager, so registerApplication has to
 * run before initialize, getLicenseInfo, cleanupStorage or native. initialize turns an
 * SdkConfiguration into calls on GalleroSDKInitializer. Each public operation returns a Result
 * instead of throwing.
 */
package io.gallero.sdk.kmp

import android.app.Application

import androidx.activity.ComponentActivity

import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.kmp.common.sdk.configuration.SdkConfiguration
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.licensing.LicenseInfo
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.kmp.wrapped.barcode.GalleroBarcodeImpl
import io.gallero.sdk.kmp.wrapped.check.GalleroCheckImpl
import io.gallero.sdk.kmp.wrapped.document.GalleroDocumentEnhancerImpl
import io.gallero.sdk.kmp.wrapped.document.GalleroDocumentImpl
import io.gallero.sdk.kmp.wrapped.image.GalleroImageProcessorImpl
import io.gallero.sdk.kmp.wrapped.mrz.GalleroMrzImpl
import io.gallero.sdk.kmp.wrapped.ocr.GalleroOcrEngineImpl
import io.gallero.sdk.kmp.wrapped.pdf.GalleroPdfGeneratorImpl
import io.gallero.sdk.kmp.wrapped.tiff.GalleroTiffGeneratorImpl
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings

import java.io.File

/**
 * Entry point to the Gallero KMP SDK on Android.
 */
public class GalleroSDK {

    public companion object {
        public val barcode: GalleroBarcode = GalleroBarcodeImpl
        public val document: GalleroDocument = GalleroDocumentImpl
        public val mrz: GalleroMrz = GalleroMrzImpl
        public val check: GalleroCheck = GalleroCheckImpl
        public val documentEnhancer: GalleroDocumentEnhancer = GalleroDocumentEnhancerImpl
        public val imageProcessor: GalleroImageProcessor = GalleroImageProcessorImpl
        public val pdfGenerator: GalleroPdfGenerator = GalleroPdfGeneratorImpl
        public val tiffGenerator: GalleroTiffGenerator = GalleroTiffGeneratorImpl
        public val ocrEngine: GalleroOcrEngine = GalleroOcrEngineImpl

        /**
         * Builds a new native SDK object from the registered application on every read, so callers
         * get a fresh instance each time.
         */
        public val native: io.gallero.sdk.GalleroSDK
            get() = io.gallero.sdk.GalleroSDK(GalleroRegistryManager.application)


        /**
         * Register an activity
         */
        public fun registerActivity(activity: ComponentActivity, enabledTypes: Set<FeatureType> = FeatureType.entries.toSet()) {
            // By default the activity is registered for every FeatureType entry.
            GalleroRegistryManager.register(activity, enabledTypes)
        }

        /**
         * Register an application
         */
        public fun registerApplication(application: Application) {
            GalleroRegistryManager.register(application)
        }

        /**
         * Initialize the SDK with the given configuration.
         *
         * @param configuration SDK configuration including license key and module settings
         * @return Result containing [LicenseInfo] or an error
         */
        public fun initialize(configuration: SdkConfiguration): Result<LicenseInfo> {
            // Catching Throwable means even Errors come back as Result.Failure rather than
            // escaping to the caller.
            return try {
                val application = GalleroRegistryManager.application

                val initializer = GalleroSDKInitializer()

                // Encryption is turned on only when a mode and a non-blank password are both set.
                // If either is missing, useFileEncryption is never called. The mode is mapped by
                // enum name, so a name with no native match throws IllegalArgumentException, which
                // ends up as a Failure.
                configuration.fileEncryptionMode?.let { mode ->
                    configuration.fileEncryptionPassword?.let { password ->
                        if (password.isNotBlank()) {
                            val encrypter = AESEncryptedFileIOProcessor(
                                password,
                                AESEncryptedFileIOProcessor.AESEncrypterMode.valueOf(mode.name)
                            )
                            initializer.useFileEncryption(true, encrypter)
                        }
                    }
                }

                // A null or blank directory is skipped, and the initializer keeps its own default
                // location.
                configuration.storageBaseDirectory?.takeIf { it.isNotBlank() }?.let { directory ->
                    initializer.sdkFilesDirectory(application, File(directory))
                }

                // Apply settings
                initializer.apply {
                    license(application, configuration.licenseKey)
                    withLogging(configuration.loggingEnabled, configuration.enableNativeLogging)

                    // The storage image format is also mapped by enum name. For example, a format
                    // named JPG has to exist as CameraImageFormat.JPG, or valueOf throws.
                    usePageStorageSettings(
                        PageStorageSettings.Builder()
                            .imageQuality(configuration.storageImageQuality)
                            .imageFormat(CameraImageFormat.valueOf(configuration.storageImageFormat.name))
                            .build()
                    )

                    allowGpuAcceleration(configuration.allowGpuAcceleration)
                    allowXnnpackAcceleration(configuration.allowXnnpackAcceleration)

                    setPerformanceHintApiEnabled(configuration.performanceHintApi)
                }

                // The hibernation cache directory is set only after native initialization
                // succeeds. If setting it fails, getOrThrow throws and the result is a Failure
                // even though the native SDK has already been initialized.
                val nativeLicenseInfo = initializer.initialize(application)
                configuration.hibernationDirectory?.let { hibernationDir ->
                    ImageRef.setHibernationCacheDir(hibernationDir).getOrThrow()
                }

                // License info is converted by serializing the native object to JSON and parsing
                // that JSON into the KMP LicenseInfo type.
                val licenseInfo = LicenseInfo.fromJson(nativeLicenseInfo.toJson().toString())
                Result.Success(licenseInfo)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }

        /**
         * Get current license information.
         *
         * @return Current license status and enabled modules
         */
        public fun getLicenseInfo(): Result<LicenseInfo> {
            return try {
                val application = GalleroRegistryManager.application
                // Each call creates a new native SDK object and asks it for the current license
                // state.
                val nativeLicenseInfo = io.gallero.sdk.GalleroSDK(application).getLicenseInfo()
                val licenseInfo = LicenseInfo.fromJson(nativeLicenseInfo.toJson().toString())
                Result.Success(licenseInfo)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }


        /**
         * Deletes every stored document through the native document API and reports the outcome as
         * a Result.
         */
        public fun cleanupStorage(): Result<Unit> {
            return try {
                // cleanup document storage
                native.documentApi.deleteAllDocuments().getOrThrow()
                Result.Success(Unit)
            } catch (e: Throwable) {
                Result.Failure(e)
            }
        }

    }

}
