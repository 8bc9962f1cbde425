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
import io.gallero.sdk.kmp.wrapped.common.MockCameraModule
import io.gallero.sdk.kmp.wrapped.creditcard.GalleroCreditCardImpl
import io.gallero.sdk.kmp.wrapped.document.GalleroDocumentEnhancerImpl
import io.gallero.sdk.kmp.wrapped.document.GalleroDocumentImpl
import io.gallero.sdk.kmp.wrapped.documentdata.GalleroDocumentDataExtractorImpl
import io.gallero.sdk.kmp.wrapped.image.GalleroImageProcessorImpl
import io.gallero.sdk.kmp.wrapped.mrz.GalleroMrzImpl
import io.gallero.sdk.kmp.wrapped.ocr.GalleroOcrEngineImpl
import io.gallero.sdk.kmp.wrapped.pdf.GalleroPdfGeneratorImpl
import io.gallero.sdk.kmp.wrapped.pdf.GalleroPdfImageExtractorImpl
import io.gallero.sdk.kmp.wrapped.textpattern.GalleroTextPatternImpl
import io.gallero.sdk.kmp.wrapped.tiff.GalleroTiffGeneratorImpl
import io.gallero.sdk.kmp.wrapped.vin.GalleroVinImpl
import io.gallero.sdk.persistence.CameraImageFormat
import io.gallero.sdk.persistence.fileio.AESEncryptedFileIOProcessor
import io.gallero.sdk.persistence.page.PageStorageSettings

import java.io.File

/**
 * Central entry point for the Gallero SDK on KMP.
 */
class GalleroSDK {

    /**
     * Every facade here is a fixed singleton except native, which creates a new native SDK object
     * on each access.
     */
    companion object {
        // building blocks
        /**
         * Entry point for document scanning/detection operations:
         * @see GalleroDocument type
         */
        val document: GalleroDocument = GalleroDocumentImpl

        /**
         * Entry point for document enhancer operations:
         * @see GalleroDocumentEnhancer type
         */
        val documentEnhancer: GalleroDocumentEnhancer = GalleroDocumentEnhancerImpl

        /**
         * Entry point for document image enhancement operations:
         * @see GalleroImageProcessor type
         */
        val imageProcessor: GalleroImageProcessor = GalleroImageProcessorImpl

        /**
         * Access to native [io.gallero.sdk.GalleroSDK] instance
         * @see io.gallero.sdk.GalleroSDK type
         */
        val native: io.gallero.sdk.GalleroSDK
            get() = io.gallero.sdk.GalleroSDK(GalleroRegistryManager.getApplication())

        // specific scanners
        /**
         * Entry point for barcode scan operations:
         * @see GalleroBarcode type
         */
        val barcode: GalleroBarcode = GalleroBarcodeImpl

        /**
         * Entry point for check scan operations:
         * @see GalleroCheck type
         */
        val check: GalleroCheck = GalleroCheckImpl

        /**
         * Entry point for Credit Card scan operations:
         * @see GalleroCreditCard type
         */
        val creditCard: GalleroCreditCard = GalleroCreditCardImpl

        /**
         * Entry point for document data extraction scan operations:
         * @see GalleroDocumentDataExtractor type
         */
        val documentDataExtractor: GalleroDocumentDataExtractor = GalleroDocumentDataExtractorImpl

        /**
         * Entry point for MRZ scan operations:
         * @see GalleroMrz type
         */
        val mrz: GalleroMrz = GalleroMrzImpl

        /**
         * Entry point for VIN scan operations:
         * @see GalleroVin type
         */
        val vin: GalleroVin = GalleroVinImpl

        /**
         * Entry point for Text Pattern scan operations:
         * @see GalleroTextPattern type
         */
        val textPattern: GalleroTextPattern = GalleroTextPatternImpl

        /**
         * Entry point for OCR operations:
         * @see GalleroOcrEngine type
         */
        val ocrEngine: GalleroOcrEngine = GalleroOcrEngineImpl

        /**
         * Entry point for TIFF generation operations:
         * @see GalleroTiffGenerator type
         */
        val tiffGenerator: GalleroTiffGenerator = GalleroTiffGeneratorImpl

        /**
         * Entry point for PDF image extraction operations:
         * @see GalleroPdfImageExtractor type
         */
        val pdfImageExtractor: GalleroPdfImageExtractor = GalleroPdfImageExtractorImpl

        /**
         * Entry point for PDF generation operations:
         * @see GalleroPdfGenerator type
         */
        val pdfGenerator: GalleroPdfGenerator = GalleroPdfGeneratorImpl

        // lifecycle helpers
        /**
         * Registers the Activity and only wires up the specified features.
         *
         * @param enabledTypes features to make available; all features by default.
         */
        fun registerActivity(
            activity: ComponentActivity,
            enabledTypes: Set<FeatureType> = FeatureType.entries.toSet(),
        ) {
            // Must be called on the main thread, because the registry's register is @MainThread.
            GalleroRegistryManager.register(activity, enabledTypes)
        }

        /**
         * Registers the Application context (for components that only need an Application).
         */
        fun registerApplication(application: Application) {
            GalleroRegistryManager.register(application)
        }

        /**
         * Performs SDK initialization with the given configuration:
         * - Sets up file encryption if specified (enables encrypted file operations using AESEncryptedFileIOProcessor)
         * - Configures directory for SDK internal files if specified (sets base directory for SDK files)
         * - Enables/disables logging and native logging
         * - Applies page storage settings: image quality and format (controls how scanned/processed images are stored)
         * - Enables/disables GPU and XNNPACK acceleration and the performance hint API
         * - Hibernation settings: sets the directory for storing native caches (hibernation cache files)
         * - Finalizes and initializes the SDK with the provided application context and configuration
         *
         * @param configuration SDK configuration
         */
        fun initialize(configuration: SdkConfiguration): Result<LicenseInfo> {
            // Every Throwable is returned as Result.Failure, including the
            // unregistered-application error, so this call never throws to the caller.
            return try {
                // Throws IllegalStateException, caught below, if neither registerActivity nor
                // registerApplication has run.
                val app = GalleroRegistryManager.getApplication()

                // The builder only collects settings. Nothing takes effect until
                // builder.initialize(app) is called.
                val builder = GalleroSDKInitializer()

                // file encryption
                if (configuration.fileEncryptionMode != null &&
                    !configuration.fileEncryptionPassword.isNullOrBlank()
                ) {
                    // Encryption is turned on only when both a mode and a non-blank password are
                    // given; otherwise it is skipped without error. valueOf maps by constant name,
                    // so an unmatched mode name throws IllegalArgumentException and returns
                    // Failure.
                    builder.useFileEncryption(
                        true,
                        AESEncryptedFileIOProcessor(
                            configuration.fileEncryptionPassword!!,
                            AESEncryptedFileIOProcessor.AESEncrypterMode.valueOf(configuration.fileEncryptionMode!!.name)
                        )
                    )
                }

                // directory for SDK files
                configuration.storageBaseDirectory?.takeIf { it.isNotBlank() }?.let {
                    // A null or blank directory leaves the SDK file location at its default.
                    builder.sdkFilesDirectory(app, File(it))
                }

                // license key
                builder.license(app, configuration.licenseKey)

                // custom logging
                builder.withLogging(configuration.loggingEnabled, configuration.enableNativeLogging)

                // image storage quality
                builder.usePageStorageSettings(
                    PageStorageSettings.Builder()
                        .imageQuality(configuration.storageImageQuality)
                        .imageFormat(CameraImageFormat.valueOf(configuration.storageImageFormat.name))
                        .build()
                )

                // These three flags are always passed on, so the configuration's values replace
                // whatever the builder would otherwise use.
                builder.allowGpuAcceleration(configuration.allowGpuAcceleration)
                builder.allowXnnpackAcceleration(configuration.allowXnnpackAcceleration)
                builder.setPerformanceHintApiEnabled(configuration.performanceHintApi)

                // initialization
                val licenseInfoResult = builder.initialize(app)

                // hibernation
                configuration.hibernationDirectory?.run {
                    // Runs after builder.initialize, so the SDK is already initialized when this
                    // step runs. If setting the cache directory fails, the whole call still
                    // returns Failure.
                    ImageRef.setHibernationCacheDir(this).getOrThrow()
                }

                // return license info
                Result.Success(LicenseInfo.fromJson(licenseInfoResult.toJson().toString()))
            } catch (error: Throwable) {
                // Throwable also covers Errors, so those are returned as a Failure too.
                Result.Failure(error)
            }
        }

        /**
         * Retrieves current license info
         *
         * @return [Result] with the [LicenseInfo], or the failure if it could not be obtained
         */
        fun getLicenseInfo(): Result<LicenseInfo> {
            return try {
                // Builds a new native instance to read the license, then converts it to the KMP
                // LicenseInfo through a JSON round trip.
                Result.Success(
                    LicenseInfo.fromJson(
                        io.gallero.sdk.GalleroSDK(GalleroRegistryManager.getApplication()).licenseInfo.toJson()
                            .toString()
                    )
                )
            } catch (error: Throwable) {
                Result.Failure(error)
            }
        }

        /**
         * Performs a complete reset of all document storage by removing
         * every existing document and page from persistent storage.
         *
         * Use this only when you need to completely clear out all scanned or created documents.
         * This permanently removes everything, so make sure you have backups if needed.
         */
        fun cleanupStorage(): Result<Unit> {
            return try {
                // The native property throws if no Application is registered. getOrThrow turns a
                // failed deletion into a Failure.
                native.documentApi.deleteAllDocuments().getOrThrow()
                Result.Success(Unit)
            } catch (error: Throwable) {
                Result.Failure(error)
            }
        }

        /**
         * UI Scanners mocking helper for testing purposes.
         * Replaces the result/capture and preview of all the scanners for UI testing purposes.
         *
         * Use only in test environments.
         *
         * @param imageFileUri The file URI used for displaying scan results.
         * @param captureFileUri Optional file URI used as the unscaled capture variant.
         * @param refreshOnEachFrame If true, re-enables continuous scanning behavior.
         * @param requestPermission If true, triggers camera permission check during scanner activation.
         */
        fun mockCamera(
            imageFileUri: String,
            captureFileUri: String? = null,
            refreshOnEachFrame: Boolean = false,
            requestPermission: Boolean = false,
        ): Result<Unit> =
            MockCameraModule.mockCamera(
                imageFileUri,
                captureFileUri,
                refreshOnEachFrame,
                requestPermission
            )
    }
}
