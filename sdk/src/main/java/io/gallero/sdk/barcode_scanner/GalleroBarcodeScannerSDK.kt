/*
 * Builds the barcode SDK's dependency graph and hands out scanners, document parsers, file storage
 * and PDF helpers from it. Constructing with a Configuration builds a Dagger component and stores
 * it in a companion field, so every instance shares it, including instances made later with the
 * configuration-less constructors. Every factory method goes through runWithComponent, which
 * throws IllegalStateException until some instance has been built with a Configuration. Disk-space
 * queries bypass the component and delegate to a per-instance StorageSpaceAwareImpl.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.sap.SapManager
import io.gallero.sdk.LicensableSdk
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScanningSdk
import io.gallero.sdk.barcode_scanner.di.AndroidModule
import io.gallero.sdk.barcode_scanner.di.DaggerGalleroBarcodeScannerSDKComponent
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKModule
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.StorageSpaceAware
import io.gallero.sdk.persistence.StorageSpaceAwareImpl
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui.result.ResultRepository

import java.io.File

/**
 * Only this constructor can create the shared component. Passing null reuses whatever component
 * already exists.
 */
open class GalleroBarcodeScannerSDK(context: Context, configuration: Configuration?) : StorageSpaceAware, LicensableSdk, BarcodeScanningSdk {

    /**
     * Used only when building the component. File encryption is off unless fileStorageSettings is
     * replaced.
     */
    data class Configuration(val sdkFilesDirectory: File?,
                             var fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder()
                                     .useFileEncryption(false)
                                     .build(),
                             var pdfImagesExtractorSettings: PdfImagesExtractorSettings? = null
    )

    /**
     * Backs the three disk-space properties. Because it is a var, assigning another implementation
     * changes what they report.
     */
    var storageAware: StorageSpaceAware

    constructor(activity: Activity) : this(activity, null)

    constructor(context: Context) : this(context, null)

    constructor(service: Service) : this(service, null)

    constructor(application: Application) : this(application, null)

    init {
        configuration?.let {
            // Casting applicationContext ties the module to the process-wide Application rather
            // than the Activity or Service passed in.
            val application = context.applicationContext as Application
            // A second configured instance replaces the component for all instances, including
            // earlier ones.
            galleroBarcodeScannerSDKComponent = DaggerGalleroBarcodeScannerSDKComponent.builder()
                    .androidModule(AndroidModule(application))
                    .galleroBarcodeScannerSDKModule(GalleroBarcodeScannerSDKModule(it))
                    .build()
        }

        val homeDir = configuration?.sdkFilesDirectory?.path ?: ""
        storageAware = StorageSpaceAwareImpl(context, homeDir)
        // The lookup forces the component check during construction. A null-config instance
        // created before any configured one therefore fails here with IllegalStateException
        // instead of at first use.
        runWithComponent { it.withSapManager() }
    }

    companion object {
        internal var galleroBarcodeScannerSDKComponent: GalleroBarcodeScannerSDKComponent? = null

        // Runs the block on the SDK component, failing if the SDK has not been initialized yet
        @Throws
        private fun <T> runWithComponent(block: (GalleroBarcodeScannerSDKComponent) -> T): T {
            // The field is read once into a local, so the null check and the block use the same
            // component even if another instance reassigns the field.
            val component = galleroBarcodeScannerSDKComponent
                    ?: throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroBarcodeScannerSDKInitializer for the first SDK initialization.")
            return block.invoke(component)
        }

        private fun GalleroBarcodeScannerSDKComponent.withSapManager(): SapManager = sapManager()
        private fun GalleroBarcodeScannerSDKComponent.barcodeScannerResult(
                configuration: BarcodeScannerConfiguration
        ): Result<BarcodeScanner> = barcodeScannerFactory().create(configuration)
        private fun GalleroBarcodeScannerSDKComponent.barcodeDocumentParserResult(
                formats: List<BarcodeDocumentFormat>
        ): Result<BarcodeDocumentParser> = barcodeDocumentParserFactory().create(formats)
        private fun GalleroBarcodeScannerSDKComponent.barcodeFileStorageOf() = provideBarcodeFileStorage()
        private fun GalleroBarcodeScannerSDKComponent.fileIOProcessorOf() = provideFileIOProcessor()
        private fun GalleroBarcodeScannerSDKComponent.pdfImagesExtractorOf() = providePdfImagesExtractor()
    }

    override val licenseInfo: LicenseInfo
        get() {
            // The field is read directly with !!, so an uninitialized SDK surfaces here as
            // NullPointerException.
            return galleroBarcodeScannerSDKComponent!!.sapManager().licenseInfo
        }

    override val availableDiskSpace
        get() = storageAware.availableDiskSpace

    override val totalDiskSpace
        get() = storageAware.totalDiskSpace

    override val usedDiskSpace
        get() = storageAware.usedDiskSpace

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun createBarcodeScanner(
            configuration: BarcodeScannerConfiguration
    ): Result<BarcodeScanner> = runWithComponent { it.barcodeScannerResult(configuration) }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun createBarcodeDocumentParser(
            acceptedFormats: List<BarcodeDocumentFormat>
    ): Result<BarcodeDocumentParser> = runWithComponent { it.barcodeDocumentParserResult(acceptedFormats) }

    /**
     * Like the two methods below, this throws IllegalStateException when no component exists.
     */
    override fun createBarcodeFileStorage(): BarcodeFileStorage = runWithComponent { it.barcodeFileStorageOf() }

    fun fileIOProcessor(): FileIOProcessor = runWithComponent { it.fileIOProcessorOf() }

    fun createPdfImagesExtractor(): PdfImagesExtractor = runWithComponent { it.pdfImagesExtractorOf() }

    /**
     * Returns the result repository whose accepted type is [clazz].
     */
    fun <T : Any> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        // This throws NullPointerException if no configured instance has been built.
        val component = galleroBarcodeScannerSDKComponent!!
        // Repositories are matched by exact Class equality, so a subclass of an accepted type
        // finds nothing. When nothing matches, first throws NoSuchElementException, and the cast
        // to ResultRepository<T> is unchecked.
        return component.resultRepositories().first { it.acceptedType == clazz } as ResultRepository<T>
    }
}
