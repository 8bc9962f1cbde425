/*
 * Gives apps one entry point to the SDK. The first constructor call builds a Dagger SdkComponent
 * from the application context and stores it in the companion object, and every later instance
 * reuses that component. Each constructor also asks the component for its SAP manager before
 * returning, so license handling exists before any feature object is requested. The license
 * properties read status through that manager. The factory methods each pass the request straight
 * to the shared component, and its bindings decide whether a new or a shared object comes back.
 */
package io.gallero.sdk

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor
import io.gallero.sdk.checkscanner.CheckScanner
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.DaggerSdkComponent
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.di.SdkStorageModule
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
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.BlurEstimator
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.result.ResultRepository

/** Entry point of the SDK; all instances share one application-wide [SdkComponent]. */
@Suppress("unused")
class GalleroSDK {
    /**
     * This reads the companion field rather than per-instance state, so every GalleroSDK sees the
     * same component and any instance can stand in for another.
     */
    val sdkComponent: SdkComponent?
        get() {
            return Companion.sdkComponent
        }

    constructor(context: Context) {
        // Only the first construction builds the component. Later calls, from any context type,
        // keep the existing component, and their context is not used.
        if (Companion.sdkComponent == null) {
            // The component keeps the Application rather than the Activity or Service that was
            // passed in, so it can outlive them. If applicationContext is not an Application, this
            // cast throws ClassCastException.
            val appContext = context.applicationContext as Application
            Companion.sdkComponent = DaggerSdkComponent.builder()
                .androidModule(AndroidModule(appContext))
                .sdkStorageModule(SdkStorageModule(appContext))
                .galleroSdkModule(GalleroSdkModule())
                .build()
        }

        // By this point the field was either already set or set just above, so the `!!` cannot
        // fail here.
        val sdkComponent = sdkComponent!!
        // ensure SAPManager starts first
        sdkComponent.sapManager()
    }

    /**
     * This and the other typed constructors only widen to Context and delegate, so all of them
     * share the one lazy build and the SAP manager call.
     */
    constructor(activity: Activity) : this(activity as Context)


    constructor(service: Service) : this(service as Context)

    constructor(application: Application) : this(application as Context)


    @Deprecated(
        message = "use [licenseInfo.isValid]",
        replaceWith = ReplaceWith("licenseInfo.isValid")
    )
    /**
     * This returns the same isLicenseActive flag as isLicenseActive below, so both deprecated
     * properties always agree.
     */
    val isLicenseValid: Boolean
        get() {
            val sdkComponent = sdkComponent!!
            return sdkComponent.sapManager().isLicenseActive
        }

    @Deprecated(
        message = "use [licenseInfo.isValid]",
        replaceWith = ReplaceWith("licenseInfo.isValid")
    )
    val isLicenseActive: Boolean
        get() {
            val sdkComponent = sdkComponent!!
            return sdkComponent.sapManager().isLicenseActive
        }

    /**
     * This returns the manager's licenseStatus object, which is the replacement that both
     * deprecation notices point to.
     */
    val licenseInfo: SdkLicenseInfo
        get() {
            val sdkComponent = sdkComponent!!
            return sdkComponent.sapManager().licenseStatus
        }

    /**
     * Every factory below dereferences the component with `!!`. The component cannot be null once
     * any instance exists, because construction always sets it first.
     */
    fun createPageProcessor(): PageProcessor {
        return sdkComponent!!.pageProcessor()
    }


    @Deprecated(
        message = "Use GalleroSDK.createPageFileStorage()",
        replaceWith = ReplaceWith("createPageFileStorage()")
    )
    /**
     * This returns the same provider result as createPageFileStorage(), so the two can be swapped
     * without changing behaviour.
     */
    val pageFileStorage: PageFileStorage
        get() {
            val sdkComponent = sdkComponent!!
            return sdkComponent.providePageFileStorage()
        }


    fun createBarcodeFileStorage(): BarcodeFileStorage {
        val sdkComponent = sdkComponent
        return sdkComponent!!.provideBarcodeFileStorage()
    }

    /**
     * Unlike most methods here, this one and imageProcessor() and passportNfcScanner() carry no
     * create prefix, but they still just forward to the component.
     */
    fun fileIOProcessor(): FileIOProcessor {
        return sdkComponent!!.provideFileIOProcessor()
    }

    fun createPdfRenderer(): PDFRenderer {
        val sdkComponent = sdkComponent
        return sdkComponent!!.pdfRenderer()
    }

    /**
     * Create an [OpticalCharacterRecognizer].
     *
     * @see [OpticalCharacterRecognizer]
     */
    fun createOcrRecognizer(): OpticalCharacterRecognizer {
        return sdkComponent!!.ocrRecogniser()
    }

    fun createCleaner(): Cleaner {
        return sdkComponent!!.cleaner()
    }

    fun createBlobManager(): BlobManager {
        return sdkComponent!!.blobManger()
    }

    fun createBlobFactory(): BlobFactory {
        return sdkComponent!!.blobFactory()
    }

    fun createPayFormScanner(): PayFormScanner {
        return sdkComponent!!.payFormScanner()
    }

    /**
     * Create a [io.gallero.sdk.mrzscanner.MRZScanner].
     *
     * @see [io.gallero.sdk.mrzscanner.MRZScanner]
     */
    fun createMrzScanner(): MRZScanner {
        return sdkComponent!!.mrzScanner()
    }

    fun createTextOrientationScanner(): TextOrientationScanner {
        return sdkComponent!!.textOrientationScanner()
    }

    /**
     * Create a [io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer].
     *
     * @see [io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer]
     */
    fun createMedicalCertificateRecognizer(): MedicalCertificateRecognizer {
        return sdkComponent!!.mcRecognizer()
    }


    fun createBarcodeDetector(): GalleroBarcodeDetector {
        return sdkComponent!!.barcodeDetector()
    }

    fun createBarcodeDocumentParser(): BarcodeDocumentParser {
        return sdkComponent!!.barcodeDocumentParser()
    }

    fun createTiffWriter(): TIFFWriter {
        return sdkComponent!!.tiffWriter()
    }

    fun createPageFileStorage(): PageFileStorage {
        val sdkComponent = sdkComponent
        return sdkComponent!!.providePageFileStorage()
    }

    fun createCheckScanner(): CheckScanner {
        val sdkComponent = sdkComponent
        return sdkComponent!!.checkScanner()
    }

    fun createHealthInsuranceCardScanner(): HealthInsuranceCardScanner {
        return sdkComponent!!.hicScanner()
    }

    fun createMultipleObjectsDetector(): MultipleObjectsDetector {
        return sdkComponent!!.multipleObjectsDetector()
    }

    fun createGenericDocumentRecognizer(): GenericDocumentRecognizer {
        return sdkComponent!!.genericDocumentRecognizer()
    }

    fun imageProcessor(): ImageProcessor {
        return sdkComponent!!.imageProcessor()
    }

    fun createBlurEstimator(): BlurEstimator {
        return sdkComponent!!.blurEstimator()
    }

    fun createBusinessCardsImageProcessor(): BusinessCardsImageProcessor {
        return sdkComponent!!.businessCardsImageProcessor()
    }

    fun createContourDetector(): ContourDetector {
        return sdkComponent!!.contourDetector()
    }

    fun createGenericTextRecognizer(): GenericTextRecognizer {
        return sdkComponent!!.genericTextRecognizer()
    }

    fun createLicensePlateScanner(): LicensePlateScanner {
        return sdkComponent!!.licensePlateScanner()
    }


    fun passportNfcScanner(): PassportNfcScanner {
        return sdkComponent!!.passportNfcScanner()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        val repositories = sdkComponent!!.resultRepositories()
        return repositories.first { it.acceptedType == clazz } as ResultRepository<T>
    }

    /**
     * Like the others, this factory adds no state of its own. Every call goes back to the shared
     * component.
     */
    fun createPdfPagesExtractor(): PdfPagesExtractor {
        return sdkComponent!!.pdfPagesExtractor()
    }

    /**
     * Because the component is held here, its lifetime follows the loaded class and not any
     * GalleroSDK object. Dropping every instance does not release it or let a new context replace
     * it.
     */
    companion object {
        /**
         * This is written only by the constructor and shared by every GalleroSDK instance.
         */
        protected var sdkComponent: SdkComponent? = null
    }
}
