/*
 * Supplies Dagger bindings that build the SDK's services, most of them reading the optional
 * GalleroSDK.Configuration held by the module and using a default where the configuration or one
 * of its fields is null. Several providers pick an implementation at provision time: a licensed
 * engine or a stub after a silent licence check, Pdfium or the default PDF extractors by
 * configured type, and the OCR composer only when both the OCR package and the licence are
 * present. Result storages and repositories are contributed into sets, and each repository finds
 * its storage in the storage set by accepted type. Only providers marked Singleton are shared
 * within a component; the rest build a new object for every injection.
 */
package io.gallero.sdk.di

import io.gallero.sdk.ui.camera.CameraUiSettings
import android.app.Application
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.analytics.GalleroAnalyticsManager
import io.gallero.sdk.analytics.IGalleroAnalyticsManager
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.GalleroSDK
import android.content.Context
import io.gallero.sdk.barcode.BarcodeDocumentParserFactory
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.barcode.ui.result.model.BarcodeScannerUiResultInternal
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalLruStorage
import io.gallero.sdk.barcode.ui.result.BarcodeScannerUiResultInternalRepository
import io.gallero.sdk.check.CheckScannerFactory
import io.gallero.sdk.check.ICheckScannerFactory
import io.gallero.sdk.creditcard.CreditCardScannerFactory
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.docprocessing.DocumentApiImpl
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.process.compose.P2ComposerFactory
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.DefaultBitmapBinarizer
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfPagesExtractor
import io.gallero.sdk.pdf.IPdfGeneratorFactory
import io.gallero.sdk.tiff.TiffGeneratorManager
import io.gallero.sdk.pdf.PdfGeneratorFactory
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor
import io.gallero.sdk.persistence.page.legacy.draft.InternalDraftPageStorage
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.documentdata.DocumentDataExtractorFactory
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAnalyzerFactory
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerFactory
import io.gallero.sdk.documentscanner.DocumentStraightenerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.documentscanner.IDocumentStraightenerFactory
import io.gallero.sdk.imageprocessing.DocumentCleanupFactory
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.mc.IMcScannerFactory
import io.gallero.sdk.mc.McScannerFactory
import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.mrz.MrzScannerFactory
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.DocumentPageStorage
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.security.SapProvider
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.textpattern.TextPatternScannerFactory
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.vin.IVinScannerFactory
import io.gallero.sdk.vin.VinScannerFactory
import dagger.multibindings.IntoSet
import javax.inject.Singleton

/**
 * The SDK's bindings for [SdkComponent]: licence, blobs, analytics and the SDK's services. The
 * provider bodies follow the older `injection.GalleroSdkModule`; each one is served by its
 * `GalleroSdkModule_XxxFactory`.
 */
@Module
class GalleroSdkModule(private val configuration: GalleroSDK.Configuration? = null) {

    /**
     * One SapManager per component: the one the initializer installed.
     */
    @Provides
    @Singleton
    fun providesSapManager(application: Application): SapManager = SapProvider(application).get()

    /**
     * Unscoped, so every parameter that asks for a BlobStoreStrategy gets its own new instance
     * over the same Application and preferences.
     */
    @Provides
    fun providesBlobStoreStrategy(application: Application, sharedPreferences: SharedPreferences): BlobStoreStrategy =
        BlobStoreStrategy(application, sharedPreferences)

    /**
     * The path is read from the preferences on every ocrBlobsPath() call and not cached, so a
     * later change in these preferences is seen by a storage that already exists.
     */
    @Provides
    fun providesBlobsStorage(sharedPreferences: SharedPreferences): BlobsStorage = BlobsStorage(sharedPreferences)

    /**
     * Wires the strategy, the path lookup and the AssetManager into one factory; being unscoped,
     * each request builds a fresh factory over a fresh strategy.
     */
    @Provides
    fun providesBlobFactory(blobStoreStrategy: BlobStoreStrategy, blobsStorage: BlobsStorage, assets: AssetManager): BlobFactory =
        BlobFactory(blobStoreStrategy, blobsStorage, assets)

    /**
     * The manager's own strategy and the one inside its factory are separate objects, because
     * providesBlobStoreStrategy is unscoped and is called once for each parameter that needs it.
     */
    @Provides
    fun providesBlobManager(blobStoreStrategy: BlobStoreStrategy, assetManager: AssetManager, blobFactory: BlobFactory): BlobManager =
        BlobManager(blobStoreStrategy, assetManager, blobFactory)

    /**
     * Barcode images go under the custom SDK files path when one is set, as the blobs do.
     */
    @Provides
    fun providesBarcodeFileStorage(application: Application): BarcodeFileStorage =
        BarcodeFileStorage(application, configuration?.sdkFilesDirectory?.path
            ?: PreferenceManager.getDefaultSharedPreferences(application).getString("CUSTOM_SDK_FILES_PATH", ""))

    /** The bitmap cache that `GalleroSdkModule_ProvideBitmapLruCacheFactory` asks for (sized from the memory class). */
    @Provides
    @Singleton
    fun provideBitmapLruCache(activityManager: android.app.ActivityManager): io.gallero.sdk.util.bitmap.BitmapLruCache =
        io.gallero.sdk.util.bitmap.BitmapLruCache(activityManager)

    /**
     * The manager and the tracker are one in-process event hub.
     */
    @Provides
    @Singleton
    fun providesGalleroAnalyticsManager(): IGalleroAnalyticsManager = GalleroAnalyticsManager

    /**
     * Returns the same GalleroAnalyticsManager object as the manager binding, so both interfaces
     * resolve to one object and share its state.
     */
    @Provides
    @Singleton
    fun providesGalleroAnalyticsTracker(): IGalleroAnalyticsTracker = GalleroAnalyticsManager

    /**
     * Unscoped, so two injection sites get two DocumentApiImpl objects. Its PageFileStorage is the
     * one from the persistence.page package, not the legacy one that the OCR, PDF and page
     * processor providers below take.
     */
    @Provides
    fun provideDocumentApi(documentStorage: DocumentStorage, pageFileStorage: PageFileStorage, fileIOProcessor: FileIOProcessor): DocumentApi =
        DocumentApiImpl(documentStorage, pageFileStorage, fileIOProcessor)

    /** The OCR composer factory when the OCR package ships and the licence holds OCR, else the base one. */
    @Provides
    @JvmName("providesComposerFactory")
    internal fun providesComposerFactory(
        sapManager: SapManager,
        baseComposerFactory: dagger.Lazy<BaseComposerFactory>,
        p2ComposerFactory: dagger.Lazy<P2ComposerFactory>
    ): ComposerFactory =
        if (DependencyCheckUtils.isSdkP2() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) p2ComposerFactory.get()
        else baseComposerFactory.get()

    /** The configuration's extractor, else one that drafts a combined document or one a page, as each draft says. */
    @Provides
    @JvmName("providesDocumentDraftExtractor")
    internal fun providesDocumentDraftExtractor(
        combined: CombinedDocumentDraftExtractor,
        multipleDocuments: MultipleDocumentsDraftExtractor
    ): DocumentDraftExtractor = configuration?.documentDraftExtractor ?: CompositeDraftExtractor(combined, multipleDocuments)

    /**
     * Scoped to the component, so every consumer of DocumentPageStorageProcessor shares one
     * instance over the same page storage, settings and file I/O processor.
     */
    @Provides
    @Singleton
    fun provideDocumentPageStorageProcessor(
        documentPageStorage: DocumentPageStorage,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor
    ): DocumentPageStorageProcessor = DocumentPageStorageProcessor(documentPageStorage, pageStorageSettings, fileIOProcessor)

    /**
     * The legacy pages are cropped by a document scanner made from the configuration's settings.
     */
    @Provides
    @Singleton
    fun provideLegacyPageStorageProcessor(
        documentScannerFactory: IDocumentScannerFactory,
        pageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor
    ): PageStorageProcessor = PageStorageProcessor(
        documentScannerFactory.create(configuration?.documentScannerConfiguration ?: DocumentScannerConfiguration()),
        pageStorage, pageStorageSettings, fileIOProcessor
    )

    /**
     * Takes the legacy PageFileStorage, written out in full because its name clashes with the
     * imported persistence.page.PageFileStorage. A fresh document scanner is built from the
     * configuration on each injection, with DocumentScannerConfiguration() as the default when no
     * configuration was given.
     */
    @Provides
    fun providePageProcessor(
        fileIOProcessor: FileIOProcessor,
        pageFileStorage: io.gallero.sdk.persistence.page.legacy.PageFileStorage,
        documentScannerFactory: IDocumentScannerFactory
    ): PageProcessor = PageProcessor(
        fileIOProcessor, pageFileStorage,
        documentScannerFactory.create(configuration?.documentScannerConfiguration ?: DocumentScannerConfiguration())
    )

    /**
     * Contributes to the ResultRepository set, taking its storage from the ResultStorage set by
     * exact class match on acceptedType. first throws NoSuchElementException when no storage in
     * the set accepts BarcodeScannerUiResultInternal, so the LRU storage provider below must stay
     * bound into the same set.
     */
    @Provides
    @IntoSet
    @Suppress("UNCHECKED_CAST")
    fun provideBarcodeScannerUiResultInternalRepository(storages: Set<ResultStorage<@JvmSuppressWildcards Any>>): ResultRepository<@JvmSuppressWildcards Any> {
        // The lookup compares Class objects with ==, so a storage registered for a subclass or
        // superclass does not match. The unchecked cast holds only because the matching storage's
        // acceptedType names exactly this result type.
        val storage = storages
            .first { it.acceptedType == BarcodeScannerUiResultInternal::class.java }
                as ResultStorage<BarcodeScannerUiResultInternal>
        // The typed repository is widened to ResultRepository<Any> so that it can join the same
        // set as the generic document repository.
        return BarcodeScannerUiResultInternalRepository(storage) as ResultRepository<Any>
    }

    /**
     * Singleton plus IntoSet: this one storage instance is what both the set and the repository
     * above see, so results stored through the repository stay in this single instance for the
     * component's life.
     */
    @Provides
    @Singleton
    @IntoSet
    @Suppress("UNCHECKED_CAST")
    fun provideBarcodeScannerUiResultInternalLruStorage(): ResultStorage<@JvmSuppressWildcards Any> =
        BarcodeScannerUiResultInternalLruStorage() as ResultStorage<Any>

    /** The classic generic document screen's results (the repository over its in-memory storage). */
    @Provides
    @IntoSet
    @Suppress("UNCHECKED_CAST")
    fun provideGenericDocumentResultRepository(storages: Set<ResultStorage<@JvmSuppressWildcards Any>>): ResultRepository<@JvmSuppressWildcards Any> {
        // Uses the same lookup as the barcode repository, keyed on the classic GenericDocument
        // class; it throws NoSuchElementException if the generic document LRU storage below is
        // missing from the set.
        val storage = storages
            .first { it.acceptedType == io.gallero.sdk.genericdocument.GenericDocument::class.java }
                as ResultStorage<io.gallero.sdk.genericdocument.GenericDocument>
        // Cast to ResultRepository<Any> so it joins the shared set, although its storage parameter
        // is typed to GenericDocument.
        return io.gallero.sdk.genericdocument.result.GenericDocumentResultRepository(storage) as ResultRepository<Any>
    }

    /**
     * Scoped like the barcode storage, so within a component the repository above always receives
     * this same instance.
     */
    @Provides
    @Singleton
    @IntoSet
    @Suppress("UNCHECKED_CAST")
    fun provideGenericDocumentResultLruStorage(): ResultStorage<@JvmSuppressWildcards Any> =
        io.gallero.sdk.genericdocument.result.GenericDocumentResultLruStorage() as ResultStorage<Any>

    /**
     * Builds a new BarcodeScannerFactory with no arguments on each injection. The method name has
     * no provides prefix, but Dagger binds by return type, so IBarcodeScannerFactory resolves
     * here.
     */
    @Provides
    fun galleroBarcodeScanner(): IBarcodeScannerFactory = BarcodeScannerFactory()

    @Provides
    fun galleroBarcodeDocumentParser(): IBarcodeDocumentParserFactory = BarcodeDocumentParserFactory()

    /** The camera UI settings the initializer gave (the classic screens' base injects them). */
    @Provides
    fun provideCameraUiSettings(): CameraUiSettings = configuration?.cameraUiSettings ?: CameraUiSettings(false)

    /**
     * This scanner factory and the ones down to the VIN factory have no dependencies and no scope.
     * Dagger calls the constructor for every injection, and none of them reads the module's
     * configuration.
     */
    @Provides
    fun providesMrzScannerFactory(): IMrzScannerFactory = MrzScannerFactory()

    @Provides
    fun providesMcScannerFactory(): IMcScannerFactory = McScannerFactory()

    @Provides
    fun providesCheckScannerFactory(): ICheckScannerFactory = CheckScannerFactory()

    @Provides
    fun providesCreditCardScannerFactory(): ICreditCardScannerFactory = CreditCardScannerFactory()

    @Provides
    fun providesDocumentDataExtractorFactory(): IDocumentDataExtractorFactory = DocumentDataExtractorFactory()

    @Provides
    fun providesDocumentQualityAnalyzerFactory(): IDocumentQualityAnalyzerFactory = DocumentQualityAnalyzerFactory()

    /**
     * The scanners for legacy pages, draft pages, the page processors and the cleaner all come
     * from this factory's create, so a change here affects every document scanner built by this
     * module.
     */
    @Provides
    fun providesDocumentScannerFactory(): IDocumentScannerFactory = DocumentScannerFactory()

    @Provides
    fun provideIDocumentEnhancerFactory(): io.gallero.sdk.documentscanner.IDocumentEnhancerFactory =
        io.gallero.sdk.documentscanner.DocumentEnhancerFactory()

    @Provides
    fun providesDocumentStraightenerFactory(): IDocumentStraightenerFactory = DocumentStraightenerFactory()

    @Provides
    fun providesDocumentCleanupFactory(): IDocumentCleanupFactory = DocumentCleanupFactory()

    @Provides
    fun providesTextPatternScannerFactory(): ITextPatternScannerFactory = TextPatternScannerFactory()

    @Provides
    fun providesVinScannerFactory(): IVinScannerFactory = VinScannerFactory()

    /** The recognizer when the licence holds the feature, else the stub that reports the refusal. */
    @Provides
    fun providesHICScanner(sapManager: SapManager, blobManager: BlobManager): HealthInsuranceCardScanner =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.EHICRecognition)) DefaultHealthInsuranceCardScanner()
        else StubHealthInsuranceCardScanner(sapManager)

    /** The pay form scanner when the licence holds the feature, else the stub that finds nothing. */
    @Provides
    fun providesPayFormScanner(sapManager: SapManager, blobManager: BlobManager): io.gallero.sdk.payformscanner.PayFormScanner =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.PayformDetection)) io.gallero.sdk.payformscanner.DefaultPayFormScanner(blobManager)
        else io.gallero.sdk.payformscanner.StubPayFormScanner(sapManager)

    /** The licence plate scanner when the licence holds the feature, else the stub that finds nothing. */
    @Provides
    fun providesLicensePlateScanner(sapManager: SapManager, blobManager: BlobManager): io.gallero.sdk.licenseplate.LicensePlateScanner =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.FeatureLicensePlateScanning)) io.gallero.sdk.licenseplate.DefaultLicensePlateScanner(blobManager)
        else io.gallero.sdk.licenseplate.StubLicensePlateScanner()

    /**
     * Recognizes with the SDK's OCR settings; images are binarized by the SDK's image processor.
     */
    @Provides
    fun provideOcrEngineManager(
        context: Context,
        blobManager: BlobManager,
        sapManager: SapManager,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: io.gallero.sdk.persistence.page.legacy.PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): OcrEngineManager = GalleroOcrEngineManager(
        context, blobManager, sapManager, blobStoreStrategy, pageFileStorage, fileIOProcessor,
        configuration?.ocrSettings ?: OcrSettings.Builder().build(), DefaultBitmapBinarizer(GalleroSdkImageProcessor.create())
    )

    /**
     * The extractor of the configured type: Android's PdfRenderer unless Pdfium is asked for.
     */
    @Provides
    fun providePdfImagesExtractor(context: Context): PdfImagesExtractor =
        when (configuration?.pdfImagesExtractorSettings?.extractorType) {
            // Pdfium is chosen only when the configuration names it. A null configuration, null
            // settings, a null type or any other type reaches the else branch, which needs no
            // context.
            PdfImagesExtractor.Type.PDFIUM -> PdfiumPdfImagesExtractor(context)
            else -> DefaultPdfImagesExtractor()
        }

    /**
     * Switches on the same configured type as the images extractor, so for a given configuration
     * pages and images come from the same engine family.
     */
    @Provides
    fun providePdfPagesExtractor(
        pageFileStorage: io.gallero.sdk.persistence.page.legacy.PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        context: Context
    ): PdfPagesExtractor = when (configuration?.pdfImagesExtractorSettings?.extractorType) {
        // The Pdfium variant is given the context instead of the file I/O processor, unlike the
        // default one below.
        PdfImagesExtractor.Type.PDFIUM -> PdfiumPdfPagesExtractor(pageFileStorage, context)
        else -> DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)
    }

    /**
     * An OCR configuration gives the generator with a text layer, recognized with the SDK's OCR settings.
     */
    @Provides
    fun providePdfGeneratorFactory(
        context: Context,
        fileIOProcessor: FileIOProcessor,
        pageFileStorage: io.gallero.sdk.persistence.page.legacy.PageFileStorage,
        sapManager: SapManager,
        blobManager: BlobManager
    ): IPdfGeneratorFactory =
        PdfGeneratorFactory(context, fileIOProcessor, pageFileStorage, sapManager, configuration?.sdkFilesDirectory?.path,
            blobManager, configuration?.ocrSettings ?: OcrSettings.Builder().build())

    /**
     * Erases the legacy pages, their drafts and the documents.
     */
    @Provides
    fun provideCleaner(
        application: Application,
        pageStorageProcessor: PageStorageProcessor,
        documentScannerFactory: IDocumentScannerFactory,
        pageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
    ): Cleaner = Cleaner(
        DocumentStoreStrategy(application, configuration?.sdkFilesDirectory?.path), pageStorageProcessor,
        DraftPageStorageProcessor(
            documentScannerFactory.create(configuration?.documentScannerConfiguration ?: DocumentScannerConfiguration()),
            InternalDraftPageStorage(application, pageStorageSettings), pageStorage, pageStorageSettings, imageFileIOProcessor
        )
    )

    /**
     * The draft pages of the classic document scanner screen: taken pages wait there until the screen finalizes them
     * into the legacy page storage (or its cancel erases them).
     */
    @Provides
    fun provideDraftPageStorageProcessor(
        application: Application,
        documentScannerFactory: IDocumentScannerFactory,
        pageStorage: LegacyPageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
    ): DraftPageStorageProcessor = DraftPageStorageProcessor(
        documentScannerFactory.create(configuration?.documentScannerConfiguration ?: DocumentScannerConfiguration()),
        InternalDraftPageStorage(application, pageStorageSettings), pageStorage, pageStorageSettings, imageFileIOProcessor
    )

    /**
     * The draft file storage and its processor each hold their own InternalDraftPageStorage built
     * from the same Application and settings. The processor comes from
     * provideDraftPageStorageProcessor, which creates yet another one.
     */
    @Provides
    fun provideDraftPageFileStorage(
        application: Application,
        draftPageStorageProcessor: DraftPageStorageProcessor,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor
    ): DraftPageFileStorage = DraftPageFileStorage(
        draftPageStorageProcessor, InternalDraftPageStorage(application, pageStorageSettings), fileIOProcessor
    )

    /**
     * Draft pages are cropped by a fresh scanner built from the configuration, as with the legacy
     * PageProcessor, but they are stored through the draft file storage instead.
     */
    @Provides
    fun provideDraftPageProcessor(
        fileIOProcessor: FileIOProcessor,
        draftPageFileStorage: DraftPageFileStorage,
        documentScannerFactory: IDocumentScannerFactory
    ): DraftPageProcessor = DraftPageProcessor(
        fileIOProcessor, draftPageFileStorage,
        documentScannerFactory.create(configuration?.documentScannerConfiguration ?: DocumentScannerConfiguration())
    )

    /**
     * Unlike the PDF generator factory, it takes no licence manager, OCR settings or custom files
     * directory, so the configuration does not affect it.
     */
    @Provides
    fun provideTiffGeneratorManager(context: Context, fileIOProcessor: FileIOProcessor): TiffGeneratorManager =
        TiffGeneratorManager(context, fileIOProcessor)

    /** The multiple objects detector (the classic multiple objects screen's engine; its frame handler checks the licence). */
    @Provides
    @Singleton
    fun providesMultipleObjectsDetector(): io.gallero.multipleobjectsscanner.MultipleObjectsDetector =
        io.gallero.multipleobjectsscanner.MultipleObjectsDetector()
}
