/*
 * Declares the Dagger component through which SDK code obtains its shared services, from Android
 * objects and storage to scanner factories. Each accessor is fulfilled from the three listed
 * modules. Because the component is @Singleton, bindings marked @Singleton there are created once,
 * on first request, and the same object is returned afterwards. Settings that the storage module
 * reads from its companion must therefore be in place before the first accessor that depends on
 * them is called.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import dagger.Component
import io.gallero.sap.SapManager
import io.gallero.sdk.analytics.IGalleroAnalyticsManager
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.ICheckScannerFactory
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.documentscanner.IDocumentStraightenerFactory
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.mc.IMcScannerFactory
import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.pdf.IPdfGeneratorFactory
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.tiff.TiffGeneratorManager
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.vin.IVinScannerFactory
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import javax.inject.Singleton

/**
 * Component exposing the SDK's dependencies.
 */
@Singleton
//Include all SDK modules here.
@Component(
    modules = [
        AndroidModule::class,
        GalleroSdkModule::class,
        SdkStorageModule::class
    ]
)
/**
 * Dagger generates this component. Every return type here needs a binding in AndroidModule,
 * GalleroSdkModule or SdkStorageModule, or the build fails.
 */
interface SdkComponent {
    /**
     * Explicit type binding methods.
     * Add more methods for each type you want to inject.
     * Do not forget that dependency should be explicitly provided by any of SDK Modules listed in this class.
     */
    fun sapManager(): SapManager

    /**
     * The import makes this the legacy PageProcessor from docprocessing.legacy, not the
     * docprocessing PageProcessor injected into the business card processor.
     */
    fun pageProcessor(): PageProcessor

    fun blobManger(): BlobManager

    fun blobFactory(): BlobFactory

    fun pdfPagesExtractor(): PdfPagesExtractor

    fun resultRepositories(): Set<ResultRepository<Any>>

    //Storage
    fun providePageStorageSettings(): PageStorageSettings

    /**
     * Built by SdkStorageModule from DocumentPageStorageProcessor, DocumentPageStorage and the
     * shared FileIOProcessor, so page files follow the encryption choice made there.
     */
    fun providePageFileStorage(): PageFileStorage

    fun provideBarcodeFileStorage(): BarcodeFileStorage

    /**
     * Resolves to the very FileIOProcessor instance returned by provideFileIOProcessor, since the
     * storage module hands that object back as ImageFileIOProcessor.
     */
    fun provideImageFileIOProcessor(): ImageFileIOProcessor

    /**
     * Can throw EncryptionInitException on first call when file encryption is enabled but no
     * custom processor was set.
     */
    fun provideFileIOProcessor(): FileIOProcessor

    fun provideContext(): Context

    /**
     * Returns the same Application object as provideContext; both come from the instance given to
     * AndroidModule.
     */
    fun provideApplication(): Application

    // What GalleroSDK and the Compose UI ask for
    fun provideDocumentApi(): DocumentApi

    /**
     * Backed by an InternalDocumentStorage built on the application; the same instance is also
     * passed into DocumentPageStorage.
     */
    fun provideDocumentStorage(): DocumentStorage

    fun provideAnalyticsManager(): IGalleroAnalyticsManager

    fun provideAnalyticsTracker(): IGalleroAnalyticsTracker

    /**
     * Fully qualified because the imported PageFileStorage name already refers to the non-legacy
     * class; this one is assembled from PageStorageProcessor, LegacyPageStorage and the shared
     * FileIOProcessor.
     */
    fun provideLegacyPageFileStorage(): io.gallero.sdk.persistence.page.legacy.PageFileStorage

    fun ocrEngineManager(): OcrEngineManager

    fun pdfImagesExtractor(): PdfImagesExtractor

    fun barcodeScannerFactory(): IBarcodeScannerFactory

    fun barcodeDocumentParserFactory(): IBarcodeDocumentParserFactory

    fun mrzScannerFactory(): IMrzScannerFactory

    fun mcScannerFactory(): IMcScannerFactory

    fun checkScannerFactory(): ICheckScannerFactory

    fun creditCardScannerFactory(): ICreditCardScannerFactory

    fun documentDataExtractorFactory(): IDocumentDataExtractorFactory

    fun documentQualityAnalyzerFactory(): IDocumentQualityAnalyzerFactory

    fun documentScannerFactory(): IDocumentScannerFactory

    fun documentStraightenerFactory(): IDocumentStraightenerFactory

    fun documentCleanupFactory(): IDocumentCleanupFactory

    fun textPatternScannerFactory(): ITextPatternScannerFactory

    fun vinScannerFactory(): IVinScannerFactory

    fun pdfGeneratorFactory(): IPdfGeneratorFactory

    fun cleaner(): Cleaner

    fun hicScanner(): HealthInsuranceCardScanner

    fun payFormScanner(): io.gallero.sdk.payformscanner.PayFormScanner

    fun licensePlateScanner(): io.gallero.sdk.licenseplate.LicensePlateScanner

    fun multipleObjectsDetector(): io.gallero.multipleobjectsscanner.MultipleObjectsDetector

    fun tiffGeneratorManager(): TiffGeneratorManager

    fun provideCameraUiSettings(): CameraUiSettings

    fun provideDraftPageStorageProcessor(): io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor

    fun provideDraftPageFileStorage(): io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage

    fun provideDraftPageProcessor(): io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
}
