package io.gallero.sdk.di

import android.app.Application
import android.content.Context

import dagger.Component

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.analytics.IGalleroAnalyticsManager
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.check.ICheckScannerFactory
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentRepository
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.documentscanner.IDocumentStraightenerFactory
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.mc.IMcScannerFactory
import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.tiff.TiffGeneratorManager
import io.gallero.sdk.vin.IVinScannerFactory
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.checkscanner.CheckScanner
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.payformscanner.PayFormScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPagesRepository
import io.gallero.sdk.persistence.NfcPassportFileStorage
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository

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

    fun documentProcessor(): DocumentProcessor

    fun pageProcessor(): PageProcessor

    fun pdfRenderer(): PDFRenderer

    fun ocrRecogniser(): OpticalCharacterRecognizer

    fun cleaner(): Cleaner

    fun draftPagesRepository(): DraftPagesRepository

    fun blobManger(): BlobManager

    fun blobFactory(): BlobFactory

    fun payFormScanner(): PayFormScanner

    fun blurEstimator(): BlurEstimator

    fun barcodeDetector(): GalleroBarcodeDetector

    fun barcodeDocumentParser(): BarcodeDocumentParser

    fun mrzScanner(): MRZScanner

    fun textOrientationScanner(): TextOrientationScanner

    fun mcRecognizer(): MedicalCertificateRecognizer

    fun tiffWriter(): TIFFWriter

    fun checkScanner(): CheckScanner

    fun hicScanner(): HealthInsuranceCardScanner

    fun multipleObjectsDetector(): MultipleObjectsDetector

    fun businessCardsImageProcessor(): BusinessCardsImageProcessor

    fun imageProcessor(): ImageProcessor

    fun contourDetector(): ContourDetector

    fun genericTextRecognizer(): GenericTextRecognizer

    fun licensePlateScanner(): LicensePlateScanner

    fun passportNfcScanner(): PassportNfcScanner

    fun pdfPagesExtractor(): PdfPagesExtractor

    fun genericDocumentRecognizer(): GenericDocumentRecognizer

    /**
     * A Set return type goes through Dagger multibindings and holds every ResultRepository<Any>
     * contributed to that set.
     */
    fun resultRepositories(): Set<ResultRepository<Any>>

    fun nfcPassportFileStorage(): NfcPassportFileStorage


    //Storage
    fun providePageStorage(): PageStorage

    fun provideDraftPageStorage(): DraftPageStorage

    /**
     * Yields whatever was passed to SdkStorageModule.setPageStorageSettings before the first
     * request, otherwise builder defaults.
     */
    fun providePageStorageSettings(): PageStorageSettings

    fun providePageFileStorage(): PageFileStorage

    fun provideBarcodeFileStorage(): BarcodeFileStorage

    fun providePageStorageProcessor(): PageStorageProcessor

    /**
     * Same object as provideFileIOProcessor, because SdkStorageModule binds ImageFileIOProcessor
     * to the FileIOProcessor instance.
     */
    fun provideImageFileIOProcessor(): ImageFileIOProcessor

    fun provideFileIOProcessor(): FileIOProcessor

    fun provideCameraUiSettings(): CameraUiSettings

    fun provideContext(): Context

    fun provideApplication(): Application

    // What GalleroSDK (003) and the Compose UI (153) ask for
    fun provideDocumentApi(): DocumentApi

    fun provideDocumentStorage(): DocumentStorage

    fun provideDocumentRepository(): DocumentRepository

    fun provideAnalyticsManager(): IGalleroAnalyticsManager

    fun provideAnalyticsTracker(): IGalleroAnalyticsTracker

    fun provideLegacyPageFileStorage(): PageFileStorage

    fun ocrEngineManager(): OcrEngineManager

    fun tiffGeneratorManager(): TiffGeneratorManager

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
}
