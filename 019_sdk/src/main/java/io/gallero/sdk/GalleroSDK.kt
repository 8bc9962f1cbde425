/*
 * Exposes an SDK entry point whose instances all read one SdkComponent held in the companion
 * object and built lazily. Every constructor first builds that component from the application
 * context if none exists yet, then calls its sapManager(). All later getters and accessor methods
 * delegate to the shared component through a non-null assertion. Because the component is static,
 * a second GalleroSDK made from another Context reuses the graph built by the first instead of
 * building a new one.
 */
package io.gallero.sdk

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.chequescanner.ChequeScanner
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.dcscanner.DCScanner
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.filterpredictor.FilterPredictor
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.injection.AppModule
import io.gallero.sdk.injection.SdkComponent
import io.gallero.sdk.injection.SdkComponentImpl
import io.gallero.sdk.injection.SdkModule
import io.gallero.sdk.di.PageStorageModule
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.process.TextRecognition
import io.gallero.sdk.payformscanner.PayFormScanner
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.PageFactory
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.tiffwriter.TIFFWriter

import kotlin.ReplaceWith

class GalleroSDK {

    companion object {
        /**
         * One component shared by every GalleroSDK instance. It stays null until the first
         * constructor runs.
         */
        protected var sdkComponent: SdkComponent? = null
    }

    /**
     * This instance property reads the companion field, so every GalleroSDK sees the same
     * component, and the null check in initSdkComponentIfNeeded goes through this getter too.
     */
    val sdkComponent: SdkComponent?
        get() {
            return Companion.sdkComponent
        }

    /**
     * All four constructors do the same work and differ only in the Context subtype they accept;
     * each routes straight to initSdkComponentIfNeeded.
     */
    constructor(application: Application) {
        initSdkComponentIfNeeded(application)
    }

    constructor(activity: Activity) {
        initSdkComponentIfNeeded(activity)
    }

    constructor(service: Service) {
        initSdkComponentIfNeeded(service)
    }

    constructor(context: Context) {
        initSdkComponentIfNeeded(context)
    }

    /**
     * Builds the component only when the shared field is still null, so repeated construction
     * keeps the modules from the first call.
     */
    private fun initSdkComponentIfNeeded(context: Context) {
        if (sdkComponent == null) {
            // Going through applicationContext keeps the graph from holding an Activity or
            // Service; if that context is not an Application, the cast throws ClassCastException
            // and the field stays null.
            val app = context.applicationContext as Application
            // The app and page-storage modules both receive the Application, while SdkModule takes
            // no arguments.
            Companion.sdkComponent = SdkComponentImpl.builder()
                    .appModule(AppModule(app))
                    .pageStorageModule(PageStorageModule(app))
                    .sdkModule(SdkModule())
                    .build()
        }
        // Runs on every construction, whether or not the component was just built; the returned
        // manager is discarded here.
        sdkComponent!!.sapManager()
    }

    /**
     * Each read asks the sap manager afresh instead of caching a value on this instance.
     */
    val licenseInfo: SdkLicenseInfo
        get() = sdkComponent!!.sapManager().getLicenseStatus()

    @Deprecated("use [licenseInfo.isValid]", ReplaceWith("licenseInfo.isValid"))
    val isLicenseActive: Boolean
        get() = sdkComponent!!.sapManager().isLicenseActive()

    /**
     * Returns exactly the same value as isLicenseActive, since both call isLicenseActive() on the
     * sap manager.
     */
    @Deprecated("use [licenseInfo.isValid]", ReplaceWith("licenseInfo.isValid"))
    val isLicenseValid: Boolean
        get() = sdkComponent!!.sapManager().isLicenseActive()

    /**
     * Yields the same object as the pageFileStorage() function below, which makes the same
     * providePageFileStorage() call.
     */
    @Deprecated("Use GalleroSDK.pageFileStorage()", ReplaceWith("pageFileStorage()"))
    val pageFileStorage: PageFileStorage
        get() = sdkComponent!!.providePageFileStorage()

    /**
     * The accessors from here down hold no state of their own. Each one forwards to the matching
     * component method, so whether callers share an instance depends on how the component provides
     * it.
     */
    fun documentProcessor(): DocumentProcessor = sdkComponent!!.documentProcessor()

    fun pageProcessor(): PageProcessor = sdkComponent!!.pageProcessor()

    fun barcodeFileStorage(): BarcodeFileStorage = sdkComponent!!.provideBarcodeFileStorage()

    /**
     * Kept as a separate entry point next to ocrRecognizer(), which calls the component's
     * ocrRecogniser() instead.
     */
    @Deprecated("use [ocrRecognizer]", ReplaceWith("GalleroSDK(Context).ocrRecognizer"))
    fun textRecognition(): TextRecognition = sdkComponent!!.textRecognition()

    fun pdfRenderer(): PDFRenderer = sdkComponent!!.pdfRenderer()

    fun ocrRecognizer(): OpticalCharacterRecognizer = sdkComponent!!.ocrRecogniser()

    fun cleaner(): Cleaner = sdkComponent!!.cleaner()

    fun documentDraftExtractor(): DocumentDraftExtractor = sdkComponent!!.documentDraftExtractor()

    fun pageFactory(): PageFactory = sdkComponent!!.pageFactory()

    fun blobManager(): BlobManager = sdkComponent!!.blobManger()

    fun blobFactory(): BlobFactory = sdkComponent!!.blobFactory()

    fun payFormScanner(): PayFormScanner = sdkComponent!!.payFormScanner()

    fun mrzScanner(): MRZScanner = sdkComponent!!.mrzScanner()

    fun textOrientationScanner(): TextOrientationScanner = sdkComponent!!.textOrientationScanner()

    fun dcScanner(): DCScanner = sdkComponent!!.dcScanner()

    fun barcodeDetector(): GalleroBarcodeDetector = sdkComponent!!.barcodeDetector()

    fun tiffWriter(): TIFFWriter = sdkComponent!!.tiffWriter()

    fun pageFileStorage(): PageFileStorage = sdkComponent!!.providePageFileStorage()

    fun chequeScanner(): ChequeScanner = sdkComponent!!.chequeScanner()

    fun healthInsuranceCardScanner(): HealthInsuranceCardScanner = sdkComponent!!.hicScanner()

    fun filterPredictor(): FilterPredictor = sdkComponent!!.filterPredictor()

    fun multipleObjectsDetector(): MultipleObjectsDetector = sdkComponent!!.multipleObjectsDetector()

    fun imageProcessor(): ImageProcessor = sdkComponent!!.imageProcessor()

    fun blurEstimator(): BlurEstimator = sdkComponent!!.blurEstimator()

    fun businessCardsImageProcessor(): BusinessCardsImageProcessor = sdkComponent!!.businessCardsImageProcessor()

    /**
     * The !! assertions in these accessors only hold because every constructor assigns the shared
     * component before it returns.
     */
    fun contourDetector(): ContourDetector = sdkComponent!!.contourDetector()
}
