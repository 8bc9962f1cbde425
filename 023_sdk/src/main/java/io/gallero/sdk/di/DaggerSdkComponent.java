package io.gallero.sdk.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.checkscanner.CheckScanner;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer_Factory;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.payformscanner.PayFormScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.NfcPassportFileStorage;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.BlurEstimator;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.process.compose.P2ComposerFactory;
import io.gallero.sdk.process.compose.P2ComposerFactory_Factory;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.tiff.TIFFWriter;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.util.device.DeviceUtils;
import io.gallero.sdk.util.device.DeviceUtils_Factory;

import java.util.Set;

import javax.inject.Provider;

/**
 * Wires the SDK object graph behind SdkComponent. A provider wrapped in DoubleCheck.provider keeps
 * one instance for the life of this component: it is built on the first get() and shared by every
 * later caller. Every other provider, and every create helper, builds a new instance on each call,
 * so two entry points that look alike may return distinct objects.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@DaggerGenerated
public final class DaggerSdkComponent implements SdkComponent {
  // Kept as a field because most entry points call the module's static provide methods directly
  // instead of going through a provider field.
  private final GalleroSdkModule galleroSdkModule;

  private Provider<Application> providesApplicationProvider;

  private Provider<SapManager> providesSapManagerProvider;

  private Provider<Context> providesContextProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<DocumentStoreStrategy> provideDocumentStoreStrategyProvider;

  private Provider<ContourDetector> providesContourDetectorProvider;

  private Provider<PageStorageSettings> providePageStorageSettingsProvider;

  private Provider<PageStorage> providePageStorageProvider;

  private Provider<DraftPageStorage> provideDraftPageStorageProvider;

  private Provider<BlobStoreStrategy> providesBlobStoreStrategyProvider;

  private Provider<AssetManager> providesAssetManagerProvider;

  private Provider<BlobsStorage> providesBlobsStorageProvider;

  private Provider<BlobFactory> providesBlobFactoryProvider;

  private Provider<BlobManager> providesBlobManagerProvider;

  private Provider<ImageProcessor> providesImageProcessorProvider;

  private Provider<FileIOProcessor> provideFileIOProcessorProvider;

  private Provider<ImageFileIOProcessor> provideImageFileIOProcessorProvider;

  private Provider<PageStorageProcessor> providesPageStorageProcessorProvider;

  private Provider<PageFileStorage> providePageFileStorageProvider;

  private Provider<ComposerCache> provideComposerCacheProvider;

  private Provider<SimpleComposer> provideSimpleComposerProvider;

  private Provider<JpegComposer> provideJpegComposerProvider;

  private Provider<BaseComposerFactory> provideBaseComposerFactoryProvider;

  private Provider<DeviceUtils> deviceUtilsProvider;

  private Provider<ImageProcessorBitmapBinarizer> imageProcessorBitmapBinarizerProvider;

  private Provider<OcrPdfRenderer.BitmapBinarizer> providesBitmapBinarizerProvider;

  private Provider<OcrPdfRenderer> provideOcrPdfRendererProvider;

  private Provider<OcrSettings> provideOcrSettingsProvider;

  private Provider<OcrComposer> provideOcrComposerProvider;

  private Provider<P2ComposerFactory> p2ComposerFactoryProvider;

  private Provider<TextRecognizerFactory> provideTextRecognizerFactoryProvider;

  private Provider<PassportNfcScanner> passportNfcScannerProvider;

  private Provider<ResultStorage<Object>> provideGenericDocumentResultStorageProvider;

  private Provider<ResultStorage<Object>> provideMedicalCertificateResultStorageProvider;

  private Provider<ResultStorage<Object>> provideCheckScannerResultStorageProvider;

  private DaggerSdkComponent(
      AndroidModule androidModuleParam,
      GalleroSdkModule galleroSdkModuleParam,
      SdkStorageModule sdkStorageModuleParam) {
    this.galleroSdkModule = galleroSdkModuleParam;
    // Every provider field stays null until initialize runs, so it has to finish here, before any
    // entry point can be called.
    initialize(androidModuleParam, galleroSdkModuleParam, sdkStorageModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Builds a new DocumentStoreStrategy on every call; only the Context and SharedPreferences are
  // shared. documentProcessor() calls this more than once, so the processor and its monitor each
  // get a strategy of their own.
  private DocumentStoreStrategy createDocumentStoreStrategy() {
    return GalleroSdkModule_ProvideDocumentStoreStrategyFactory.provideDocumentStoreStrategy(
        galleroSdkModule, providesContextProvider.get(), providesSharedPreferencesProvider.get());
  }

  // The two DoubleCheck.lazy wrappers put off building the base and P2 composer factories until
  // the ComposerFactory asks for them. Each Lazy builds at most once and then keeps returning that
  // object, even though the providers behind it are unscoped. Every call to this method makes a
  // new pair of Lazy wrappers.
  private ComposerFactory createComposerFactory() {
    return GalleroSdkModule_ProvidesComposerFactoryFactory.providesComposerFactory(
        galleroSdkModule,
        providesSapManagerProvider.get(),
        DoubleCheck.lazy(provideBaseComposerFactoryProvider),
        DoubleCheck.lazy(p2ComposerFactoryProvider));
  }

  private ProcessorMonitor<Document> createDocumentProcessorMonitor() {
    return GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory.providesDocumentProcessorMonitor(
        galleroSdkModule, createDocumentStoreStrategy());
  }

  private CombinedDocumentDraftExtractor createCombinedDocumentDraftExtractor() {
    return GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory.provideCombinedDocumentDraftExtractor(
        galleroSdkModule, createDocumentStoreStrategy(), providesSharedPreferencesProvider.get());
  }

  private MultipleDocumentsDraftExtractor createMultipleDocumentsDraftExtractor() {
    return GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory.provideMultipleDocumentsDraftExtractor(
        galleroSdkModule, providesSharedPreferencesProvider.get());
  }

  private DocumentDraftExtractor createDocumentDraftExtractor() {
    return GalleroSdkModule_ProvidesDocumentDraftExtractorFactory.providesDocumentDraftExtractor(
        galleroSdkModule,
        createCombinedDocumentDraftExtractor(),
        createMultipleDocumentsDraftExtractor());
  }

  // A new ComposerCache per call, separate from the caches the OCR renderer and composers get
  // through provideComposerCacheProvider.
  private ComposerCache createComposerCache() {
    return GalleroSdkModule_ProvideComposerCacheFactory.provideComposerCache(
        galleroSdkModule, providesContextProvider.get());
  }

  // A new SimpleComposer with its own strategy and cache; it shares only the page file storage and
  // the FileIOProcessor.
  private SimpleComposer createSimpleComposer() {
    return GalleroSdkModule_ProvideSimpleComposerFactory.provideSimpleComposer(
        galleroSdkModule,
        createDocumentStoreStrategy(),
        providePageFileStorageProvider.get(),
        createComposerCache(),
        provideFileIOProcessorProvider.get());
  }

  // The text recognizer factory is deferred and memoized per Lazy, in the same way as the composer
  // factories above.
  private TextRecognition createTextRecognition() {
    return GalleroSdkModule_ProvidesTextRecognitionFactory.providesTextRecognition(
        galleroSdkModule,
        providesSapManagerProvider.get(),
        DoubleCheck.lazy(provideTextRecognizerFactoryProvider));
  }

  private BlobStoreStrategy createBlobStoreStrategy() {
    return GalleroSdkModule_ProvidesBlobStoreStrategyFactory.providesBlobStoreStrategy(
        galleroSdkModule,
        providesApplicationProvider.get(),
        providesSharedPreferencesProvider.get());
  }

  private BlobsStorage createBlobsStorage() {
    return GalleroSdkModule_ProvidesBlobsStorageFactory.providesBlobsStorage(
        galleroSdkModule, providesSharedPreferencesProvider.get());
  }

  // All three storages are scoped, so every set holds the same three instances; only the set
  // object is new on each call. The capacity of 3 matches the three adds. SetBuilder rejects a
  // null element, so a module method that returns null fails here. Storages that compare equal
  // would collapse into one element.
  private Set<ResultStorage<Object>> createResultStorageSet() {
    return SetBuilder.<ResultStorage<Object>>newSetBuilder(3)
        .add(provideGenericDocumentResultStorageProvider.get())
        .add(provideMedicalCertificateResultStorageProvider.get())
        .add(provideCheckScannerResultStorageProvider.get())
        .build();
  }

  // Each repository gets its own set, but every set holds the same three scoped storages.
  private ResultRepository<Object> createGenericDocumentResultRepository() {
    return GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory.provideGenericDocumentResultRepository(
        galleroSdkModule, createResultStorageSet());
  }

  private ResultRepository<Object> createMedicalCertificateResultRepository() {
    return GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory.provideMedicalCertificateRecognizerResultRepository(
        galleroSdkModule, createResultStorageSet());
  }

  private ResultRepository<Object> createCheckScannerResultRepository() {
    return GalleroSdkModule_ProvideCheckScannerResultRepositoryFactory.provideCheckScannerResultRepository(
        galleroSdkModule, createResultStorageSet());
  }

  // Order matters here. Each create call captures the provider fields passed to it at that moment,
  // so a provider must be assigned before any line that uses it. Moving an assignment below its
  // first use would hand null to the factory.
  @SuppressWarnings("unchecked")
  private void initialize(
      final AndroidModule androidModuleParam,
      final GalleroSdkModule galleroSdkModuleParam,
      final SdkStorageModule sdkStorageModuleParam) {

    // Application, Context, SharedPreferences and AssetManager all come from androidModule and are
    // scoped, so the whole component sees one of each.
    this.providesApplicationProvider =
        DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModuleParam));

    // Scoped, and built from the Application provider above. Almost every scanner entry point
    // reads this one SapManager.
    this.providesSapManagerProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesSapManagerFactory.create(
                galleroSdkModuleParam, providesApplicationProvider));

    this.providesContextProvider =
        DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModuleParam));

    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvidesSharedPreferencesFactory.create(androidModuleParam));

    // Unscoped: every get() builds a new strategy from the shared Context and SharedPreferences.
    this.provideDocumentStoreStrategyProvider =
        GalleroSdkModule_ProvideDocumentStoreStrategyFactory.create(
            galleroSdkModuleParam, providesContextProvider, providesSharedPreferencesProvider);

    // Unscoped, so every consumer gets its own ContourDetector.
    this.providesContourDetectorProvider =
        GalleroSdkModule_ProvidesContourDetectorFactory.create(galleroSdkModuleParam);

    // One settings instance, read by both the page storage and the draft page storage.
    this.providePageStorageSettingsProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvidePageStorageSettingsFactory.create(sdkStorageModuleParam));

    this.providePageStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvidePageStorageFactory.create(
                sdkStorageModuleParam, providePageStorageSettingsProvider));

    this.provideDraftPageStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvideDraftPageStorageFactory.create(
                sdkStorageModuleParam, providePageStorageSettingsProvider));

    // The blob chain below is unscoped. Each get() on the BlobManager provider builds a new
    // strategy, storage and factory.
    this.providesBlobStoreStrategyProvider =
        GalleroSdkModule_ProvidesBlobStoreStrategyFactory.create(
            galleroSdkModuleParam, providesApplicationProvider, providesSharedPreferencesProvider);

    this.providesAssetManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvidesAssetManagerFactory.create(androidModuleParam));

    this.providesBlobsStorageProvider =
        GalleroSdkModule_ProvidesBlobsStorageFactory.create(
            galleroSdkModuleParam, providesSharedPreferencesProvider);

    this.providesBlobFactoryProvider =
        GalleroSdkModule_ProvidesBlobFactoryFactory.create(
            galleroSdkModuleParam,
            providesBlobStoreStrategyProvider,
            providesBlobsStorageProvider,
            providesAssetManagerProvider);

    this.providesBlobManagerProvider =
        GalleroSdkModule_ProvidesBlobManagerFactory.create(
            galleroSdkModuleParam,
            providesBlobStoreStrategyProvider,
            providesAssetManagerProvider,
            providesBlobFactoryProvider);

    // ImageProcessor is scoped, so the BlobManager it takes from the unscoped chain above is built
    // once, on its first get(). That BlobManager is never the object blobManger() returns.
    this.providesImageProcessorProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesImageProcessorFactory.create(
                galleroSdkModuleParam, providesBlobManagerProvider));

    this.provideFileIOProcessorProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvideFileIOProcessorFactory.create(sdkStorageModuleParam));

    this.provideImageFileIOProcessorProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvideImageFileIOProcessorFactory.create(
                sdkStorageModuleParam, provideFileIOProcessorProvider));

    // Unscoped, and used by the scoped PageFileStorage below. That storage's PageStorageProcessor
    // is therefore fixed at its first get() and is a different object from any that
    // providePageStorageProcessor() returns.
    this.providesPageStorageProcessorProvider =
        GalleroSdkModule_ProvidesPageStorageProcessorFactory.create(
            galleroSdkModuleParam,
            providesContourDetectorProvider,
            providePageStorageProvider,
            provideDraftPageStorageProvider,
            providePageStorageSettingsProvider,
            providesImageProcessorProvider,
            provideImageFileIOProcessorProvider);

    this.providePageFileStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvidePageFileStorageFactory.create(
                sdkStorageModuleParam,
                providesPageStorageProcessorProvider,
                providePageStorageProvider,
                provideFileIOProcessorProvider));

    // Unscoped: every composer or renderer built through a provider gets a new cache.
    this.provideComposerCacheProvider =
        GalleroSdkModule_ProvideComposerCacheFactory.create(
            galleroSdkModuleParam, providesContextProvider);

    this.provideSimpleComposerProvider =
        GalleroSdkModule_ProvideSimpleComposerFactory.create(
            galleroSdkModuleParam,
            provideDocumentStoreStrategyProvider,
            providePageFileStorageProvider,
            provideComposerCacheProvider,
            provideFileIOProcessorProvider);

    this.provideJpegComposerProvider =
        GalleroSdkModule_ProvideJpegComposerFactory.create(
            galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providePageFileStorageProvider);

    this.provideBaseComposerFactoryProvider =
        GalleroSdkModule_ProvideBaseComposerFactoryFactory.create(
            galleroSdkModuleParam, provideSimpleComposerProvider, provideJpegComposerProvider);

    this.deviceUtilsProvider = DeviceUtils_Factory.create(providesContextProvider);

    this.imageProcessorBitmapBinarizerProvider =
        ImageProcessorBitmapBinarizer_Factory.create(providesImageProcessorProvider);

    // Exposes the ImageProcessor-based binarizer under the OcrPdfRenderer.BitmapBinarizer type
    // used by the OCR renderer and the text recognizer factory.
    this.providesBitmapBinarizerProvider =
        GalleroSdkModule_ProvidesBitmapBinarizerFactory.create(
            galleroSdkModuleParam, imageProcessorBitmapBinarizerProvider);

    this.provideOcrPdfRendererProvider =
        GalleroSdkModule_ProvideOcrPdfRendererFactory.create(
            galleroSdkModuleParam,
            provideDocumentStoreStrategyProvider,
            providesBlobStoreStrategyProvider,
            providePageFileStorageProvider,
            providesBitmapBinarizerProvider,
            provideFileIOProcessorProvider,
            provideComposerCacheProvider);

    // Scoped, so the OCR composer and the text recognizer factory share one settings object.
    this.provideOcrSettingsProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideOcrSettingsFactory.create(galleroSdkModuleParam));

    this.provideOcrComposerProvider =
        GalleroSdkModule_ProvideOcrComposerFactory.create(
            galleroSdkModuleParam,
            providesBlobManagerProvider,
            provideOcrPdfRendererProvider,
            provideSimpleComposerProvider,
            providesSapManagerProvider,
            provideOcrSettingsProvider);

    this.p2ComposerFactoryProvider =
        P2ComposerFactory_Factory.create(
            deviceUtilsProvider,
            provideOcrComposerProvider,
            provideSimpleComposerProvider,
            provideJpegComposerProvider);

    this.provideTextRecognizerFactoryProvider =
        GalleroSdkModule_ProvideTextRecognizerFactoryFactory.create(
            galleroSdkModuleParam,
            providesSapManagerProvider,
            provideOcrPdfRendererProvider,
            provideDocumentStoreStrategyProvider,
            provideSimpleComposerProvider,
            providesBlobStoreStrategyProvider,
            providePageFileStorageProvider,
            provideFileIOProcessorProvider,
            provideOcrSettingsProvider,
            providesBitmapBinarizerProvider);

    // Scoped, so passportNfcScanner() returns the same scanner every time.
    this.passportNfcScannerProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesPassportNfcScannerFactory.create(galleroSdkModuleParam));

    // All three storages have the type ResultStorage<Object>, so they are told apart only by the
    // field that holds them. They are scoped so that repeated result sets contain the same
    // objects.
    this.provideGenericDocumentResultStorageProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideGenericDocumentResultStorageFactory.create(
                galleroSdkModuleParam));

    this.provideMedicalCertificateResultStorageProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory.create(
                galleroSdkModuleParam));

    this.provideCheckScannerResultStorageProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideCheckScannerResultStorageFactory.create(
                galleroSdkModuleParam));
  }

  @Override
  public SapManager sapManager() {
    return providesSapManagerProvider.get();
  }

  // A new DocumentProcessor on each call, with its own strategy, composer factory and monitor;
  // only SapManager is shared.
  @Override
  public DocumentProcessor documentProcessor() {
    return GalleroSdkModule_ProvidesDocumentProcessorFactory.providesDocumentProcessor(
        galleroSdkModule,
        providesSapManagerProvider.get(),
        createDocumentStoreStrategy(),
        createComposerFactory(),
        createDocumentProcessorMonitor());
  }

  // Each call builds a new ContourDetector; the page file storage and the image processor are
  // shared.
  @Override
  public PageProcessor pageProcessor() {
    return GalleroSdkModule_ProvidesPageProcessorFactory.providesPageProcessor(
        galleroSdkModule,
        providePageFileStorageProvider.get(),
        GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule),
        providesImageProcessorProvider.get());
  }

  // Calls documentProcessor() and cleaner(), so each renderer gets new instances of both, each
  // with its own DocumentStoreStrategy, rather than sharing them with other callers.
  @Override
  public PDFRenderer pdfRenderer() {
    return GalleroSdkModule_PdfRendererFactory.pdfRenderer(
        galleroSdkModule,
        providesContextProvider.get(),
        provideFileIOProcessorProvider.get(),
        createDocumentDraftExtractor(),
        documentProcessor(),
        createDocumentStoreStrategy(),
        createSimpleComposer(),
        cleaner(),
        providesSapManagerProvider.get());
  }

  // Each recogniser gets a new BlobManager and a new TextRecognition.
  @Override
  public OpticalCharacterRecognizer ocrRecogniser() {
    return GalleroSdkModule_OcrRecogniserFactory.ocrRecogniser(
        galleroSdkModule,
        providesContextProvider.get(),
        providesSapManagerProvider.get(),
        createTextRecognition(),
        blobManger());
  }

  // Each Cleaner gets its own new PageStorageProcessor and strategy.
  @Override
  public Cleaner cleaner() {
    return GalleroSdkModule_ProvideCleanerFactory.provideCleaner(
        galleroSdkModule, createDocumentStoreStrategy(), providePageStorageProcessor());
  }

  @Override
  public DraftPagesRepository draftPagesRepository() {
    return GalleroSdkModule_ProvidesDraftPagesRepositoryFactory.providesDraftPagesRepository(
        galleroSdkModule, providePageStorageProcessor());
  }

  // Each call builds a new BlobManager with a new BlobStoreStrategy and a new BlobFactory, and
  // that factory builds a second strategy of its own. None of these is the BlobManager held inside
  // ImageProcessor.
  @Override
  public BlobManager blobManger() {
    return GalleroSdkModule_ProvidesBlobManagerFactory.providesBlobManager(
        galleroSdkModule,
        createBlobStoreStrategy(),
        providesAssetManagerProvider.get(),
        blobFactory());
  }

  @Override
  public BlobFactory blobFactory() {
    return GalleroSdkModule_ProvidesBlobFactoryFactory.providesBlobFactory(
        galleroSdkModule,
        createBlobStoreStrategy(),
        createBlobsStorage(),
        providesAssetManagerProvider.get());
  }

  // Like the other entry points that take blobManger(), each call gets a new BlobManager while
  // sharing the scoped SapManager.
  @Override
  public PayFormScanner payFormScanner() {
    return GalleroSdkModule_ProvidesPayFormScannerFactory.providesPayFormScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public BlurEstimator blurEstimator() {
    return GalleroSdkModule_ProvidesBlurEstimatorFactory.providesBlurEstimator(
        galleroSdkModule, providesSapManagerProvider.get());
  }

  @Override
  public GalleroBarcodeDetector barcodeDetector() {
    return GalleroSdkModule_GalleroBarcodeDetectorFactory.galleroBarcodeDetector(
        galleroSdkModule, providesSapManagerProvider.get());
  }

  @Override
  public BarcodeDocumentParser barcodeDocumentParser() {
    return GalleroSdkModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(
        galleroSdkModule, providesSapManagerProvider.get());
  }

  @Override
  public MRZScanner mrzScanner() {
    return GalleroSdkModule_ProvidesMRZScannerFactory.providesMRZScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public TextOrientationScanner textOrientationScanner() {
    return GalleroSdkModule_TextOrientationRecognizerFactory.textOrientationRecognizer(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public MedicalCertificateRecognizer mcRecognizer() {
    return GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory.providesMedicalCertificateRecognizer(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public TIFFWriter tiffWriter() {
    return GalleroSdkModule_ProvidesTiffWriterFactory.providesTiffWriter(
        galleroSdkModule, provideFileIOProcessorProvider.get());
  }

  @Override
  public CheckScanner checkScanner() {
    return GalleroSdkModule_ProvidesCheckScannerFactory.providesCheckScanner(
        galleroSdkModule, providesSapManagerProvider.get());
  }

  @Override
  public HealthInsuranceCardScanner hicScanner() {
    return GalleroSdkModule_ProvidesHICScannerFactory.providesHICScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public MultipleObjectsDetector multipleObjectsDetector() {
    return GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory.providesMultipleObjectsDetector(
        galleroSdkModule, providesSapManagerProvider.get());
  }

  // One call builds a new OCR recogniser, page processor and text orientation scanner, and with
  // them two separate BlobManagers.
  @Override
  public BusinessCardsImageProcessor businessCardsImageProcessor() {
    return GalleroSdkModule_ProvidesBusinessCardsProcessorFactory.providesBusinessCardsProcessor(
        galleroSdkModule,
        ocrRecogniser(),
        providePageFileStorageProvider.get(),
        pageProcessor(),
        textOrientationScanner());
  }

  @Override
  public ImageProcessor imageProcessor() {
    return providesImageProcessorProvider.get();
  }

  // Unscoped: no ContourDetector is ever shared between callers.
  @Override
  public ContourDetector contourDetector() {
    return GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule);
  }

  @Override
  public GenericTextRecognizer genericTextRecognizer() {
    return GalleroSdkModule_ProvideGenericTextScannerFactory.provideGenericTextScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public LicensePlateScanner licensePlateScanner() {
    return GalleroSdkModule_ProvideLicensePlateScannerFactory.provideLicensePlateScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public PassportNfcScanner passportNfcScanner() {
    return passportNfcScannerProvider.get();
  }

  @Override
  public PdfPagesExtractor pdfPagesExtractor() {
    return GalleroSdkModule_ProvidePdfImporterFactory.providePdfImporter(
        galleroSdkModule,
        providePageFileStorageProvider.get(),
        provideFileIOProcessorProvider.get());
  }

  @Override
  public GenericDocumentRecognizer genericDocumentRecognizer() {
    return GalleroSdkModule_ProvideGenericDocumentRecognizerFactory.provideGenericDocumentRecognizer(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  // Each call builds a new set and three new repositories over the same three storages.
  @Override
  public Set<ResultRepository<Object>> resultRepositories() {
    return SetBuilder.<ResultRepository<Object>>newSetBuilder(3)
        .add(createGenericDocumentResultRepository())
        .add(createMedicalCertificateResultRepository())
        .add(createCheckScannerResultRepository())
        .build();
  }

  // A new storage object on each call, built from the shared Application.
  @Override
  public NfcPassportFileStorage nfcPassportFileStorage() {
    return GalleroSdkModule_ProvidesNfcPassportFileStorageFactory.providesNfcPassportFileStorage(
        galleroSdkModule, providesApplicationProvider.get());
  }

  // Scoped: this returns the same PageStorage on every call, as do the other accessors that read a
  // DoubleCheck field.
  @Override
  public PageStorage providePageStorage() {
    return providePageStorageProvider.get();
  }

  @Override
  public DraftPageStorage provideDraftPageStorage() {
    return provideDraftPageStorageProvider.get();
  }

  @Override
  public PageStorageSettings providePageStorageSettings() {
    return providePageStorageSettingsProvider.get();
  }

  @Override
  public PageFileStorage providePageFileStorage() {
    return providePageFileStorageProvider.get();
  }

  @Override
  public BarcodeFileStorage provideBarcodeFileStorage() {
    return GalleroSdkModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(
        galleroSdkModule, providesApplicationProvider.get());
  }

  // A new processor and a new ContourDetector on each call. The storages, settings, image
  // processor and image file IO processor it uses are the shared scoped ones.
  @Override
  public PageStorageProcessor providePageStorageProcessor() {
    return GalleroSdkModule_ProvidesPageStorageProcessorFactory.providesPageStorageProcessor(
        galleroSdkModule,
        GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule),
        providePageStorageProvider.get(),
        provideDraftPageStorageProvider.get(),
        providePageStorageSettingsProvider.get(),
        providesImageProcessorProvider.get(),
        provideImageFileIOProcessorProvider.get());
  }

  @Override
  public ImageFileIOProcessor provideImageFileIOProcessor() {
    return provideImageFileIOProcessorProvider.get();
  }

  @Override
  public FileIOProcessor provideFileIOProcessor() {
    return provideFileIOProcessorProvider.get();
  }

  @Override
  public CameraUiSettings provideCameraUiSettings() {
    return GalleroSdkModule_ProvideCameraUiSettingsFactory.provideCameraUiSettings(galleroSdkModule);
  }

  @Override
  public Context provideContext() {
    return providesContextProvider.get();
  }

  @Override
  public Application provideApplication() {
    return providesApplicationProvider.get();
  }

  // androidModule and sdkStorageModule are required. galleroSdkModule is optional and falls back
  // to a default instance.
  public static final class Builder {
    private AndroidModule androidModule;

    private GalleroSdkModule galleroSdkModule;

    private SdkStorageModule sdkStorageModule;

    private Builder() {}

    /**
     * A null argument throws NullPointerException, so a builder field is null only when its setter
     * never ran.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroSdkModule(GalleroSdkModule galleroSdkModule) {
      this.galleroSdkModule = Preconditions.checkNotNull(galleroSdkModule);
      return this;
    }

    public Builder sdkStorageModule(SdkStorageModule sdkStorageModule) {
      this.sdkStorageModule = Preconditions.checkNotNull(sdkStorageModule);
      return this;
    }

    /**
     * A missing required module throws IllegalStateException naming its class. Each build() makes
     * a separate component with its own scoped instances. The default GalleroSdkModule is stored
     * back into the builder, so a later build() reuses it.
     */
    public SdkComponent build() {
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      if (galleroSdkModule == null) {
        this.galleroSdkModule = new GalleroSdkModule();
      }
      Preconditions.checkBuilderRequirement(sdkStorageModule, SdkStorageModule.class);
      return new DaggerSdkComponent(androidModule, galleroSdkModule, sdkStorageModule);
    }
  }
}
