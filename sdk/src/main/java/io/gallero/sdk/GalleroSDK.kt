/*
 * The main SDK entry object creates and hands out SDK services through one shared dependency
 * graph. A constructor that receives a non-null Configuration builds a Dagger SdkComponent and
 * stores it in the companion object, so every GalleroSDK instance uses it. Every later accessor
 * goes through withComponent, which reads that shared component on each call and throws
 * IllegalStateException while none exists. The private companion helpers only forward to the
 * component's providers and factories. Order matters: the first instance must be created with a
 * configuration, because an instance without one fails in its own constructor when no component
 * exists yet.
 */
package io.gallero.sdk

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.Context

import androidx.annotation.CheckResult

import io.gallero.common.Result
import io.gallero.sdk.analytics.IGalleroAnalyticsManager
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentParser
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.barcode.BarcodeScanningSdk
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.check.CheckScannerConfiguration
import io.gallero.sdk.creditcard.CreditCardScanner
import io.gallero.sdk.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.di.AndroidModule
import io.gallero.sdk.di.DaggerSdkComponent
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzer
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.documentscanner.DocumentScanner
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentStraightener
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.DocumentCleanup
import io.gallero.sdk.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.OcrEngineManager.OcrConfig
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfGenerator
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.process.ImageProcessorSettings
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.persistence.StorageSpaceAware
import io.gallero.sdk.persistence.StorageSpaceAwareImpl
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.tiff.TiffGeneratorManager
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.vin.VinScanner
import io.gallero.sdk.vin.VinScannerConfiguration
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner

import java.io.File

import kotlin.ReplaceWith
import kotlin.jvm.JvmOverloads

open class GalleroSDK(context: Context, configuration: Configuration?) :
    StorageSpaceAware,
    LicensableSdk,
    BarcodeScanningSdk {

    /**
     * Like the other single-argument constructors, this passes a null configuration, so it builds
     * no component and only succeeds once an earlier configured instance has stored one; otherwise
     * the init block throws IllegalStateException.
     */
    constructor(activity: Activity) : this(activity, null)

    constructor(service: Service) : this(service, null)

    constructor(context: Context) : this(context, null)

    constructor(application: Application) : this(application, null)

    /**
     * The three disk-space properties delegate here; it is set once in init and, being a public
     * var, can be replaced afterwards.
     */
    var storageAware: StorageSpaceAware

    /**
     * The shared component (null until an instance was built with a configuration); the classic UI
     * and [SdkComponentProvider] read it.
     */
    val sdkComponent: SdkComponent?
        @JvmName("sdkComponent") get() = Companion.sdkComponent

    /**
     * The steps run in a fixed order: the component is stored first (when a configuration is
     * given), then storageAware is set, and only then does withComponent run. This is why a
     * configured first instance succeeds while an unconfigured first instance throws.
     */
    init {
        // With a configuration, any component that already exists is overwritten, and all existing
        // instances switch to the new one, because they read the companion field on every call.
        configuration?.let { configuration ->
            val applicationContext: Application = context.applicationContext as Application

            // The Android, storage and SDK modules are built from the application context and the
            // configuration. A null sdkFilesDirectory reaches SdkStorageModule as a null path.
            Companion.sdkComponent = DaggerSdkComponent.builder()
                .androidModule(AndroidModule(applicationContext))
                .sdkStorageModule(SdkStorageModule(applicationContext,
                    sdkFilesDirectory = configuration.sdkFilesDirectory?.path))
                .galleroSdkModule(GalleroSdkModule(configuration))
                .build()
        }

        // When there is no configuration or no sdkFilesDirectory, this falls back to an empty
        // string for the path.
        storageAware = StorageSpaceAwareImpl(context, configuration?.sdkFilesDirectory?.path ?: "")
        // The sapManager result is discarded. Its practical effect here is that construction fails
        // fast when no component exists, and that the component is asked for its sapManager once
        // at startup.
        withComponent {
            fetchSapManager(it)
        }
    }

    /**
     * The helper reads the companion field on each call instead of caching it, so a later
     * reconfiguration takes effect for this instance immediately. Its generic return type lets the
     * same helper serve plain getters and Result-returning factories.
     */
    private fun <T> withComponent(function: (SdkComponent) -> T): T {
        val component = Companion.sdkComponent
            ?: throw IllegalStateException("Gallero SDK is not initialized. Please use GalleroSDKInitializer for the first SDK initialization.")
        return function(component)
    }

    /**
     * Only pdfImagesExtractorSettings has no default and must always be supplied, while the
     * nullable fields may be passed as null. documentScannerConfiguration is a var, so it can be
     * changed after the Configuration is created.
     */
    data class Configuration(
        val ocrBlobsPath: String?,
        val sdkFilesDirectory: File?,
        val documentDraftExtractor: DocumentDraftExtractor?,
        val ocrSettings: OcrSettings?,
        val pdfImagesExtractorSettings: PdfImagesExtractorSettings,
        var documentScannerConfiguration: DocumentScannerConfiguration = DocumentScannerConfiguration(),
        val cameraUiSettings: CameraUiSettings = CameraUiSettings(false),
        val imageProcessorSettings: ImageProcessorSettings = ImageProcessorSettings.Builder().build(),
    )

    /**
     * These three values are read live from storageAware on every access; none of them is cached
     * here.
     */
    override val availableDiskSpace: Long
        get() = storageAware.availableDiskSpace

    override val totalDiskSpace: Long
        get() = storageAware.totalDiskSpace

    override val usedDiskSpace: Long
        get() = storageAware.usedDiskSpace

    /**
     * Each read asks the component's sapManager again, so the value reflects its current state
     * rather than a snapshot taken at construction.
     */
    override val licenseInfo: LicenseInfo get() = withComponent(GalleroSDK::fetchLicenseInfo)

    /**
     * This queries sapManager directly instead of going through licenseInfo, and it still throws
     * IllegalStateException when no component exists.
     */
    @Deprecated(message = "use [licenseInfo.isValid]", replaceWith = ReplaceWith("licenseInfo.isValid"))
    val isLicenseActive: Boolean get() = withComponent { it.sapManager().isLicenseActive() }

    @Deprecated("Use GalleroSDK.createPageFileStorage()", ReplaceWith("createPageFileStorage()"))
    val pageFileStorage: PageFileStorage get() = withComponent(GalleroSDK::fetchPageFileStorage)

    /**
     * Each getter call asks the component again; whether the same object comes back depends on how
     * the component provides it.
     */
    val documentApi: DocumentApi get() = withComponent(GalleroSDK::fetchDocumentApi)
    val analyticsManager: IGalleroAnalyticsManager get() = withComponent(GalleroSDK::fetchAnalyticsManager)

    @Deprecated("Use new Document API instead.")
    fun createPageProcessor() = withComponent(GalleroSDK::fetchPageProcessor)

    override fun createBarcodeFileStorage() = withComponent(GalleroSDK::fetchBarcodeFileStorage)

    fun fileIOProcessor() = withComponent(GalleroSDK::fetchFileIOProcessor)

    @Deprecated("Use new Document API instead.")
    fun createPageFileStorage() = withComponent(GalleroSDK::fetchLegacyPageFileStorage)

    /**
     * Creates a [Cleaner].
     *
     * @see [Cleaner]
     */
    @Deprecated("This method is deprecated and will be removed in future versions. Please use GalleroSDK.documentAPI.deleteAll()")
    fun createCleaner() = withComponent(GalleroSDK::fetchCleaner)

    fun createBlobManager(): BlobManager = withComponent(GalleroSDK::fetchBlobManager)

    fun createBlobFactory(): BlobFactory = withComponent(GalleroSDK::fetchBlobFactory)

    /**
     * Unlike the other accessors, this reads the component through !!, so without a component it
     * throws NullPointerException instead of withComponent's IllegalStateException. A null
     * ocrConfiguration is passed through to the factory unchanged.
     */
    fun createPdfGenerator(ocrConfiguration: OcrConfig? = null): PdfGenerator =
        Companion.sdkComponent!!.pdfGeneratorFactory().create(ocrConfiguration)

    fun createOcrEngineManager(): OcrEngineManager = withComponent(GalleroSDK::fetchOcrEngineManager)

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createMrzScanner(
        configuration: MrzScannerConfiguration = MrzScannerConfiguration.default(),
    ): Result<MrzScanner> = withComponent {
        // Inside the lambda, it is the component that withComponent has already checked to be
        // non-null.
        runMrzScanner(configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    fun createMedicalCertificateScanner(): Result<MedicalCertificateScanner> = withComponent {
        fetchMedicalCertificateScanner(it)
    }

    /**
     * This overrides BarcodeScanningSdk, so callers holding only that interface get the same
     * component-backed factory.
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun createBarcodeScanner(configuration: BarcodeScannerConfiguration): Result<BarcodeScanner> = withComponent {
        runBarcodeScanner(configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    override fun createBarcodeDocumentParser(acceptedFormats: List<BarcodeDocumentFormat>): Result<BarcodeDocumentParser> = withComponent {
        runBarcodeDocumentParser(acceptedFormats, it)
    }

    fun createTiffGeneratorManager(): TiffGeneratorManager = withComponent(GalleroSDK::fetchTiffGeneratorManager)

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createCheckScanner(
        configuration: CheckScannerConfiguration = CheckScannerConfiguration.default(),
    ): Result<CheckScanner?> = withComponent {
        runCheckScanner(configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createDocumentDataExtractor(
        configuration: DocumentDataExtractorConfiguration = DocumentDataExtractorConfiguration()
    ): Result<DocumentDataExtractor> = withComponent {
        runDocumentDataExtractor(configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createDocumentQualityAnalyzer(
        configuration: DocumentQualityAnalyzerConfiguration = DocumentQualityAnalyzerConfiguration.default(),
    ): Result<DocumentQualityAnalyzer> = withComponent {
        runDocumentQualityAnalyzer(configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createDocumentStraightener(): Result<DocumentStraightener> = withComponent {
        fetchDocumentStraightener(it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createDocumentCleanup(
        image: ImageRef,
        configuration: DocumentCleanupConfiguration = DocumentCleanupConfiguration()
    ): Result<DocumentCleanup> = withComponent {
        runDocumentCleanup(image, configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createDocumentScanner(
        configuration: DocumentScannerConfiguration = DocumentScannerConfiguration.default()
    ): Result<DocumentScanner> = withComponent {
        runDocumentScanner(configuration, it)
    }

    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createTextPatternScanner(
        configuration: TextPatternScannerConfiguration = TextPatternScannerConfiguration.default(),
    ): Result<TextPatternScanner> = withComponent {
        runTextPatternScanner(configuration, it)
    }

    /**
     * @see [VinScanner]
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createVinScanner(
        configuration: VinScannerConfiguration = VinScannerConfiguration.default(),
    ): Result<VinScanner> = withComponent {
        runVinScanner(configuration, it)
    }

    /**
     * @see [CreditCardScanner]
     */
    @CheckResult(suggest = "#getOrNull or #getOrThrow or #errorOrNull, #onSuccess or #onFailure")
    @JvmOverloads
    fun createCreditCardScanner(
        configuration: CreditCardScannerConfiguration = CreditCardScannerConfiguration.default(),
    ): Result<CreditCardScanner> = withComponent {
        runCreditCardScanner(configuration, it)
    }

    /**
     * This scanner and the pay-form scanner are returned directly rather than wrapped in a Result,
     * so the only error path visible here is the missing-component exception.
     */
    fun createHealthInsuranceCardScanner(): HealthInsuranceCardScanner = withComponent { it.hicScanner() }

    fun createPayFormScanner(): io.gallero.sdk.payformscanner.PayFormScanner = withComponent { it.payFormScanner() }

    fun createPdfImagesExtractor() = withComponent(GalleroSDK::fetchPdfImagesExtractor)

    fun createPdfPagesExtractor() = withComponent(GalleroSDK::fetchPdfPagesExtractor)

    /**
     * The suppression covers the cast of each repository to ResultRepository<T>, which is not
     * checked at runtime; only the acceptedType comparison ties the result to clazz.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resultRepositoryForClass(clazz: Class<T>): ResultRepository<T> {
        // The list is searched in order, and the first repository whose acceptedType equals clazz
        // wins. For example, with repositories accepting A, B and then another B, asking for B
        // returns the second entry. If none match, first throws NoSuchElementException.
        return withComponent(GalleroSDK::fetchResultRepositories).first { repository ->
            clazz == (repository as ResultRepository<T>).acceptedType
        } as ResultRepository<T>
    }

    /**
     * The helpers are private and are passed as function references such as
     * GalleroSDK::fetchBlobManager, so every public accessor shares withComponent's null check.
     */
    companion object {
        /**
         * Lives in the companion object, so it is shared by every GalleroSDK instance; a later
         * instance built with a configuration replaces the component for all existing instances
         * too.
         */
        internal var sdkComponent: SdkComponent? = null

        /**
         * This is only reached through withComponent, so the component given here is never null.
         */
        private fun fetchLicenseInfo(component: SdkComponent) = component.sapManager().licenseInfo

        private fun fetchPageFileStorage(component: SdkComponent) = component.providePageFileStorage()

        private fun fetchDocumentApi(component: SdkComponent) = component.provideDocumentApi()

        private fun fetchAnalyticsManager(component: SdkComponent) = component.provideAnalyticsManager()

        private fun fetchSapManager(component: SdkComponent) = component.sapManager()

        private fun fetchPageProcessor(component: SdkComponent) = component.pageProcessor()

        private fun fetchBarcodeFileStorage(component: SdkComponent) = component.provideBarcodeFileStorage()

        private fun fetchFileIOProcessor(component: SdkComponent) = component.provideFileIOProcessor()

        private fun fetchLegacyPageFileStorage(component: SdkComponent) = component.provideLegacyPageFileStorage()

        private fun fetchCleaner(component: SdkComponent) = component.cleaner()

        /**
         * This forwards to the component's blobManger provider under that exact name.
         */
        private fun fetchBlobManager(component: SdkComponent) = component.blobManger()

        private fun fetchBlobFactory(component: SdkComponent) = component.blobFactory()

        private fun fetchOcrEngineManager(component: SdkComponent) = component.ocrEngineManager()

        /**
         * The run helpers forward the caller's configuration to the matching factory and return
         * its Result unchanged, without adding any handling of their own.
         */
        private fun runMrzScanner(
            configuration: MrzScannerConfiguration,
            component: SdkComponent,
        ): Result<MrzScanner> = component.mrzScannerFactory().create(configuration)

        /**
         * The medical certificate factory takes no configuration, so create is called with no
         * arguments.
         */
        private fun fetchMedicalCertificateScanner(component: SdkComponent): Result<MedicalCertificateScanner> {
            return component.mcScannerFactory().create()
        }

        private fun runBarcodeScanner(
            configuration: BarcodeScannerConfiguration,
            component: SdkComponent,
        ): Result<BarcodeScanner> = component.barcodeScannerFactory().create(configuration)

        private fun runBarcodeDocumentParser(
            acceptedFormats: List<BarcodeDocumentFormat>,
            component: SdkComponent,
        ): Result<BarcodeDocumentParser> = component.barcodeDocumentParserFactory().create(acceptedFormats)

        private fun fetchTiffGeneratorManager(component: SdkComponent) = component.tiffGeneratorManager()

        private fun runCheckScanner(
            configuration: CheckScannerConfiguration,
            component: SdkComponent,
        ): Result<CheckScanner?> = component.checkScannerFactory().create(configuration)

        private fun runDocumentDataExtractor(
            configuration: DocumentDataExtractorConfiguration,
            component: SdkComponent,
        ) : Result<DocumentDataExtractor> =
            component.documentDataExtractorFactory().create(configuration)

        private fun runDocumentQualityAnalyzer(
            configuration: DocumentQualityAnalyzerConfiguration,
            component: SdkComponent,
        ) : Result<DocumentQualityAnalyzer> =
            component.documentQualityAnalyzerFactory().create(configuration)

        /**
         * Like the medical certificate helper, this calls a factory that takes no configuration.
         */
        private fun fetchDocumentStraightener(component: SdkComponent): Result<DocumentStraightener> {
            return component.documentStraightenerFactory().create()
        }

        private fun runDocumentCleanup(
            image: ImageRef,
            configuration: DocumentCleanupConfiguration,
            component: SdkComponent,
        ): Result<DocumentCleanup> = component.documentCleanupFactory().create(image, configuration)

        private fun runDocumentScanner(
            configuration: DocumentScannerConfiguration,
            component: SdkComponent,
        ): Result<DocumentScanner> = component.documentScannerFactory().create(configuration)

        private fun runTextPatternScanner(
            configuration: TextPatternScannerConfiguration,
            component: SdkComponent,
        ): Result<TextPatternScanner> {
            return component.textPatternScannerFactory().create(configuration)
        }

        private fun runVinScanner(
            configuration: VinScannerConfiguration,
            component: SdkComponent,
        ): Result<VinScanner> {
            return component.vinScannerFactory().create(configuration)
        }

        /**
         * The CreditCardScannerConfiguration is passed to the factory as received, so any default
         * has already been applied by createCreditCardScanner.
         */
        private fun runCreditCardScanner(
            configuration: CreditCardScannerConfiguration,
            component: SdkComponent,
        ): Result<CreditCardScanner> {
            return component.creditCardScannerFactory().create(configuration)
        }

        private fun fetchPdfImagesExtractor(component: SdkComponent) = component.pdfImagesExtractor()

        private fun fetchPdfPagesExtractor(component: SdkComponent) = component.pdfPagesExtractor()

        /**
         * This returns the component's whole repository collection; resultRepositoryForClass
         * searches it on every call, with no caching of the match.
         */
        private fun fetchResultRepositories(component: SdkComponent) = component.resultRepositories()
    }
}
