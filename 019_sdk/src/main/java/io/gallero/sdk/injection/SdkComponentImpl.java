/*
 * Builds the SDK's object graph behind SdkComponent from three modules supplied through Builder.
 * initialize() only connects factories and providers in dependency order, and no provider's get()
 * is called there. Bindings wrapped in DoubleCheck.provider are created on first use and then
 * shared for the life of this component. The private helpers and several public accessors instead
 * call static provide methods directly, so each call runs the module method again with freshly
 * built unscoped dependencies. The provider fields feed the scoped objects, while the direct
 * helper calls serve the public accessors.
 */
package io.gallero.sdk.injection;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.binarize.ImageProcessorHolderFactory;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.chequescanner.ChequeScanner;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.dcscanner.DCScanner;
import io.gallero.sdk.di.PageFileStorageFactory;
import io.gallero.sdk.di.PageStorageFactory;
import io.gallero.sdk.di.PageStorageModule;
import io.gallero.sdk.di.PageStorageSettingsFactory;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.filterpredictor.FilterPredictor;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.payformscanner.PayFormScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.PageFactory;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.cleanup.UnreferencedSourcesProvider;
import io.gallero.sdk.process.BlurEstimator;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.process.compose.P2ComposerFactory_Factory;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.util.bitmap.BitmapLruCache;
import io.gallero.sdk.util.device.DeviceUtils_Factory;
import io.gallero.tiffwriter.TIFFWriter;

import javax.inject.Provider;

/**
 * Constructed only through Builder.build(), which ensures that all three modules are present.
 */
public final class SdkComponentImpl implements SdkComponent {
  /**
   * Wrapped in DoubleCheck, so every get() returns the same Application. sapManagerProvider, the
   * store strategies and provideBarcodeFileStorage() all read this one instance.
   */
  private Provider<Application> applicationProvider;

  /**
   * Scoped and shared by every scanner provider and by the OCR and composer bindings, so they all
   * see one SapManager.
   */
  private Provider<SapManager> sapManagerProvider;

  /**
   * Held directly because the helpers call static provide methods on it at call time. build()
   * replaces a missing module with a default, so this field is never null.
   */
  private SdkModule sdkModule;

  private Provider<Context> contextProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<ActivityManager> activityManagerProvider;

  private Provider<BitmapLruCache> bitmapLruCacheProvider;

  /**
   * Unscoped factories: each get() runs the module method again, so every consumer wired to them
   * receives its own instance.
   */
  private DocumentStoreStrategyFactory documentStoreFactory;

  private PageStoreStrategyFactory pageStoreFactory;

  private SimpleComposerFactory processorFactory;

  private JpegComposerFactory blobStorageFactory;

  private BaseComposerFactoryFactory composerFactory;

  private DeviceUtils_Factory deviceUtilsFactory;

  private BlobStoreStrategyFactory blobStoreStrategyFactory;

  private Provider<AssetManager> assetManagerProvider;

  private BlobsStorageFactory blobsStorageFactory;

  private BlobFactoryFactory blobFactoryProvider;

  private BlobManagerFactory blobManagerProvider;

  /**
   * Scoped. Inside initialize() a local variable with the same name refers to this same provider.
   */
  private Provider<ImageProcessor> imageProcessorProvider;

  private ImageProcessorHolderFactory bitmapProcessorFactory;

  private BitmapBinarizerFactory pageProcessorFactory;

  private OcrPdfRendererFactory documentProcessorFactory;

  private Provider<OcrSettings> ocrSettingsProvider;

  private OcrComposerFactory processorComposerFactory;

  private P2ComposerFactory_Factory p2ComposerFactoryFactory;

  /**
   * Feeds pageStorageProcessorFactory, pageProcessorProvider and the providers built on them.
   * contourDetector() does not read this field and calls the static method itself.
   */
  private ContourDetectorFactory contourDetectorProvider;

  private Provider<PageStorageSettings> pageStorageSettingsProvider;

  private Provider<PageStorage> pageStorageProvider;

  private PageStorageProcessorFactory pageStorageProcessorFactory;

  private Provider<PageFileStorage> pageFileStorageProvider;

  /**
   * Passed to textRecognitionProvider and also wrapped in a fresh DoubleCheck.lazy on each
   * textRecognition() call.
   */
  private TextRecognizerFactoryFactory ocrFactory;

  private Provider<PayFormScanner> payFormScannerProvider;

  private Provider<BlurEstimator> blurEstimatorProvider;

  private Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

  private Provider<MRZScanner> mrzScannerProvider;

  private Provider<TextOrientationScanner> textOrientationScannerProvider;

  private Provider<DCScanner> dcScannerProvider;

  private Provider<ChequeScanner> chequeScannerProvider;

  private Provider<HealthInsuranceCardScanner> hicScannerProvider;

  private Provider<FilterPredictor> filterPredictorProvider;

  private Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

  private TextRecognitionFactory textRecognitionProvider;

  private PageFactoryFactory pageFactoryProvider;

  private OpticalCharacterRecognizerFactory ocrRecognizerProvider;

  /**
   * Only feeds businessCardsImageProcessorProvider. pageProcessor() builds its result through the
   * static method instead.
   */
  private PageProcessorFactory pageProcessorProvider;

  private Provider<BusinessCardsImageProcessor> businessCardsImageProcessorProvider;

  /**
   * Everything is wired in initialize(), so an instance is usable as soon as the constructor
   * returns.
   */
  private SdkComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Unscoped: each call runs the module method again with the shared Context and
   * SharedPreferences. A single documentProcessor() call reaches it three times: directly, through
   * processorMonitor() and through cleaner().
   */
  private DocumentStoreStrategy documentStoreStrategy() {
    return DocumentStoreStrategyFactory.provideDocumentStoreStrategy(
        sdkModule, contextProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Uses the Application rather than the Context used by documentStoreStrategy(). Within cleaner()
   * it is called twice, once directly and once through unreferencedSourcesProvider().
   */
  private PageStoreStrategy pageStoreStrategy() {
    return PageStoreStrategyFactory.providePageStoreStrategy(
        sdkModule, applicationProvider.get(), sharedPreferencesProvider.get());
  }

  /**
   * Passes the module two Lazy wrappers rather than built objects. Only a wrapper whose get() the
   * module calls is constructed, and at most once per wrapper. Each call of this method creates
   * new wrappers.
   */
  private ComposerFactory composerFactory() {
    return ComposerFactoryProviderFactory.provideComposerFactory(
        sdkModule,
        sapManagerProvider.get(),
        DoubleCheck.lazy(composerFactory),
        DoubleCheck.lazy(p2ComposerFactoryFactory));
  }

  private ProcessorMonitor<Document> processorMonitor() {
    return ProcessorMonitorFactory.provideProcessorMonitor(sdkModule, documentStoreStrategy());
  }

  private UnreferencedSourcesProvider unreferencedSourcesProvider() {
    return UnreferencedSourcesProviderFactory.provideUnreferencedSourcesProvider(
        sdkModule, pageStoreStrategy());
  }

  /**
   * contourDetector() builds a new BlobManager chain for each processor. Page storage, its
   * settings and the image processor are the shared scoped instances.
   */
  private PageStorageProcessor pageStorageProcessor() {
    return PageStorageProcessorFactory.providePageStorageProcessor(
        sdkModule,
        contourDetector(),
        pageStorageProvider.get(),
        pageStorageSettingsProvider.get(),
        imageProcessorProvider.get());
  }

  /**
   * Each extractor receives its own documentStoreStrategy() result, so one
   * documentDraftExtractor() call runs that module method twice.
   */
  private CombinedDocumentDraftExtractor combinedDraftExtractor() {
    return CombinedDocumentDraftExtractorFactory.provideCombinedDocumentDraftExtractor(
        sdkModule, documentStoreStrategy(), sharedPreferencesProvider.get());
  }

  private MultipleDocumentsDraftExtractor multipleDraftExtractor() {
    return MultipleDocumentsDraftExtractorFactory.provideMultipleDocumentsDraftExtractor(
        sdkModule, documentStoreStrategy(), sharedPreferencesProvider.get());
  }

  /**
   * Same inputs as blobStoreStrategyFactory, but called directly. blobManger() reaches it twice:
   * once for itself and once through blobFactory().
   */
  private BlobStoreStrategy blobStoreStrategy() {
    return BlobStoreStrategyFactory.provideBlobStoreStrategy(
        sdkModule, applicationProvider.get(), sharedPreferencesProvider.get());
  }

  private BlobsStorage blobsStorage() {
    return BlobsStorageFactory.provideBlobsStorage(sdkModule, sharedPreferencesProvider.get());
  }

  private void initialize(final Builder builder) {
    // Providers are assigned before any create() that receives them. Passing an unassigned field
    // would capture null, which would only fail later when get() is called.
    this.applicationProvider =
        DoubleCheck.provider(ApplicationFactory.create(builder.androidModule));
    this.sapManagerProvider =
        DoubleCheck.provider(SapManagerFactory.create(builder.galleroSdkModule, applicationProvider));
    // Helpers read this field when they are called, whereas the create() calls below take
    // builder.galleroSdkModule. Both are the same object.
    this.sdkModule = builder.galleroSdkModule;
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.androidModule));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(SharedPreferencesFactory.create(builder.androidModule));
    this.resourcesProvider = DoubleCheck.provider(ResourcesFactory.create(builder.androidModule));
    this.activityManagerProvider =
        DoubleCheck.provider(ActivityManagerFactory.create(builder.androidModule));
    // activityManagerProvider is assigned just above because the cache provider captures it.
    this.bitmapLruCacheProvider =
        DoubleCheck.provider(BitmapLruCacheFactory.create(builder.galleroSdkModule, activityManagerProvider));
    this.documentStoreFactory =
        DocumentStoreStrategyFactory.create(
            builder.galleroSdkModule, contextProvider, sharedPreferencesProvider);
    this.pageStoreFactory =
        PageStoreStrategyFactory.create(
            builder.galleroSdkModule, applicationProvider, sharedPreferencesProvider);
    // processorFactory and blobStorageFactory both take the two store-strategy factories, so they
    // must come after them.
    this.processorFactory =
        SimpleComposerFactory.create(
            builder.galleroSdkModule, documentStoreFactory, pageStoreFactory);
    this.blobStorageFactory =
        JpegComposerFactory.create(
            builder.galleroSdkModule, documentStoreFactory, pageStoreFactory);
    // Combines the two composer factories above. composerFactory() later wraps this factory in
    // DoubleCheck.lazy.
    this.composerFactory =
        BaseComposerFactoryFactory.create(
            builder.galleroSdkModule, processorFactory, blobStorageFactory);
    this.deviceUtilsFactory = DeviceUtils_Factory.create(contextProvider);
    this.blobStoreStrategyFactory =
        BlobStoreStrategyFactory.create(
            builder.galleroSdkModule, applicationProvider, sharedPreferencesProvider);
    this.assetManagerProvider =
        DoubleCheck.provider(AssetManagerFactory.create(builder.androidModule));
    this.blobsStorageFactory =
        BlobsStorageFactory.create(builder.galleroSdkModule, sharedPreferencesProvider);
    // blobFactoryProvider must exist before blobManagerProvider, which captures it on the next
    // statement.
    this.blobFactoryProvider =
        BlobFactoryFactory.create(
            builder.galleroSdkModule,
            blobStoreStrategyFactory,
            blobsStorageFactory,
            assetManagerProvider);
    this.blobManagerProvider =
        BlobManagerFactory.create(
            builder.galleroSdkModule,
            blobStoreStrategyFactory,
            assetManagerProvider,
            blobFactoryProvider);
    // Chained assignment: the local and the field hold the same scoped provider. The statements
    // that follow read the local.
    Provider<ImageProcessor> imageProcessorProvider =
        this.imageProcessorProvider =
            DoubleCheck.provider(ImageProcessorFactory.create(builder.galleroSdkModule));
    this.bitmapProcessorFactory = ImageProcessorHolderFactory.create(imageProcessorProvider);
    this.pageProcessorFactory =
        BitmapBinarizerFactory.create(builder.galleroSdkModule, bitmapProcessorFactory);
    // Depends on pageProcessorFactory, which depends on bitmapProcessorFactory. This forces the
    // three statements into this order.
    this.documentProcessorFactory =
        OcrPdfRendererFactory.create(
            builder.galleroSdkModule,
            contextProvider,
            documentStoreFactory,
            pageStoreFactory,
            blobStoreStrategyFactory,
            pageProcessorFactory);
    this.ocrSettingsProvider =
        DoubleCheck.provider(OcrSettingsFactory.create(builder.galleroSdkModule));
    // Built before p2ComposerFactoryFactory, which takes it as input.
    this.processorComposerFactory =
        OcrComposerFactory.create(
            builder.galleroSdkModule,
            documentStoreFactory,
            blobManagerProvider,
            documentProcessorFactory,
            processorFactory,
            sapManagerProvider,
            ocrSettingsProvider);
    this.p2ComposerFactoryFactory =
        P2ComposerFactory_Factory.create(
            deviceUtilsFactory, processorComposerFactory, processorFactory, blobStorageFactory);
    this.contourDetectorProvider =
        ContourDetectorFactory.create(builder.galleroSdkModule, blobManagerProvider);
    // Both page-storage providers come from the storage module that build() requires. The settings
    // provider is set first because PageStorageFactory captures it.
    this.pageStorageSettingsProvider =
        DoubleCheck.provider(PageStorageSettingsFactory.create(builder.sdkStorageModule));
    this.pageStorageProvider =
        DoubleCheck.provider(
            PageStorageFactory.create(builder.sdkStorageModule, pageStorageSettingsProvider));
    this.pageStorageProcessorFactory =
        PageStorageProcessorFactory.create(
            builder.galleroSdkModule,
            contourDetectorProvider,
            pageStorageProvider,
            pageStorageSettingsProvider,
            imageProcessorProvider);
    // Scoped, so every consumer shares one PageFileStorage, although the processor factory passed
    // to it is unscoped.
    this.pageFileStorageProvider =
        DoubleCheck.provider(
            PageFileStorageFactory.create(
                builder.sdkStorageModule, pageStorageProcessorFactory, pageStorageProvider));
    // Takes the unscoped strategy and processor factories plus the scoped SapManager and OCR
    // settings providers.
    this.ocrFactory =
        TextRecognizerFactoryFactory.create(
            builder.galleroSdkModule,
            sapManagerProvider,
            documentProcessorFactory,
            documentStoreFactory,
            processorFactory,
            blobStoreStrategyFactory,
            pageStoreFactory,
            ocrSettingsProvider,
            pageProcessorFactory);
    // Every scanner provider below is scoped and takes the shared SapManager and BlobManager
    // providers, except multipleObjectsDetectorProvider, which takes only SapManager.
    this.payFormScannerProvider =
        DoubleCheck.provider(
            PayFormScannerFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.blurEstimatorProvider =
        DoubleCheck.provider(
            BlurEstimatorFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.barcodeDetectorProvider =
        DoubleCheck.provider(
            GalleroBarcodeDetectorFactory.create(
                builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.mrzScannerProvider =
        DoubleCheck.provider(MRZScannerFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.textOrientationScannerProvider =
        DoubleCheck.provider(
            TextOrientationScannerFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.dcScannerProvider =
        DoubleCheck.provider(DCScannerFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.chequeScannerProvider =
        DoubleCheck.provider(
            ChequeScannerFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.hicScannerProvider =
        DoubleCheck.provider(
            HealthInsuranceCardScannerFactory.create(
                builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.filterPredictorProvider =
        DoubleCheck.provider(
            FilterPredictorFactory.create(builder.galleroSdkModule, sapManagerProvider, blobManagerProvider));
    this.multipleObjectsDetectorProvider =
        DoubleCheck.provider(MultipleObjectsDetectorFactory.create(builder.galleroSdkModule, sapManagerProvider));
    // Unscoped, so ocrRecognizerProvider receives a new TextRecognition each time it calls get().
    this.textRecognitionProvider =
        TextRecognitionFactory.create(builder.galleroSdkModule, sapManagerProvider, ocrFactory);
    this.pageFactoryProvider =
        PageFactoryFactory.create(
            builder.galleroSdkModule, bitmapLruCacheProvider, pageStoreFactory);
    this.ocrRecognizerProvider =
        OpticalCharacterRecognizerFactory.create(
            builder.galleroSdkModule,
            sapManagerProvider,
            textRecognitionProvider,
            pageFactoryProvider,
            blobManagerProvider,
            pageFileStorageProvider,
            pageStoreFactory);
    this.pageProcessorProvider =
        PageProcessorFactory.create(
            builder.galleroSdkModule,
            contextProvider,
            pageFileStorageProvider,
            contourDetectorProvider,
            imageProcessorProvider);
    // Scoped, so its unscoped inputs are pulled only when the first instance is built.
    this.businessCardsImageProcessorProvider =
        DoubleCheck.provider(
            BusinessCardsImageProcessorFactory.create(
                builder.galleroSdkModule,
                ocrRecognizerProvider,
                pageFileStorageProvider,
                pageProcessorProvider,
                textOrientationScannerProvider));
  }

  @Override
  public SapManager sapManager() {
    return sapManagerProvider.get();
  }

  /**
   * Builds a new processor with new unscoped dependencies on every call. For example, one call
   * invokes documentStoreStrategy() three times and pageStoreStrategy() three times, twice
   * directly and once through unreferencedSourcesProvider() inside cleaner().
   */
  @Override
  public DocumentProcessor documentProcessor() {
    return DocumentProcessorFactory.provideDocumentProcessor(
        sdkModule,
        sapManagerProvider.get(),
        documentStoreStrategy(),
        pageStoreStrategy(),
        resourcesProvider.get(),
        bitmapLruCacheProvider.get(),
        composerFactory(),
        processorMonitor(),
        cleaner());
  }

  @Override
  public PageProcessor pageProcessor() {
    // Calls the static method directly instead of using pageProcessorProvider, so each call also
    // builds a new contourDetector() and BlobManager.
    return PageProcessorFactory.providePageProcessor(
        sdkModule,
        contextProvider.get(),
        pageFileStorageProvider.get(),
        contourDetector(),
        imageProcessorProvider.get());
  }

  @Override
  public TextRecognition textRecognition() {
    // The Lazy means the text recognizer factory is built only if the module calls get() on it,
    // and then at most once for this TextRecognition.
    return TextRecognitionFactory.provideTextRecognition(
        sdkModule, sapManagerProvider.get(), DoubleCheck.lazy(ocrFactory));
  }

  @Override
  public PDFRenderer pdfRenderer() {
    // cleaner() runs twice per call, once inside documentProcessor() and once here, so the
    // renderer and its document processor hold separate Cleaner objects.
    return PDFRendererFactory.providePDFRenderer(
        sdkModule,
        contextProvider.get(),
        documentDraftExtractor(),
        pageFactory(),
        documentProcessor(),
        pageFileStorageProvider.get(),
        cleaner(),
        sapManagerProvider.get());
  }

  @Override
  public OpticalCharacterRecognizer ocrRecogniser() {
    // Every call builds a new TextRecognition, PageFactory and BlobManager. Only SapManager and
    // PageFileStorage are shared.
    return OpticalCharacterRecognizerFactory.provideOpticalCharacterRecognizer(
        sdkModule,
        sapManagerProvider.get(),
        textRecognition(),
        pageFactory(),
        blobManger(),
        pageFileStorageProvider.get(),
        pageStoreStrategy());
  }

  @Override
  public Cleaner cleaner() {
    // ProcessingInfoProvider has no provider field and is created inline on every call.
    return CleanerFactory.provideCleaner(
        sdkModule,
        unreferencedSourcesProvider(),
        pageStoreStrategy(),
        documentStoreStrategy(),
        ProcessingInfoProviderFactory.provideProcessingInfoProvider(sdkModule),
        pageStorageProcessor());
  }

  @Override
  public DocumentDraftExtractor documentDraftExtractor() {
    return DocumentDraftExtractorFactory.provideDocumentDraftExtractor(
        sdkModule, combinedDraftExtractor(), multipleDraftExtractor());
  }

  @Override
  public PageFactory pageFactory() {
    return PageFactoryFactory.providePageFactory(
        sdkModule, bitmapLruCacheProvider.get(), pageStoreStrategy());
  }

  @Override
  public DraftPagesRepository draftPagesRepository() {
    // Goes through pageStorageProcessor(), so each repository receives its own processor and
    // BlobManager chain.
    return DraftPagesRepositoryFactory.provideDraftPagesRepository(
        sdkModule, pageStorageProcessor());
  }

  @Override
  public BlobManager blobManger() {
    // Produces two blobStoreStrategy() results per call: one passed here and one built inside
    // blobFactory().
    return BlobManagerFactory.provideBlobManager(
        sdkModule, blobStoreStrategy(), assetManagerProvider.get(), blobFactory());
  }

  @Override
  public BlobFactory blobFactory() {
    return BlobFactoryFactory.provideBlobFactory(
        sdkModule, blobStoreStrategy(), blobsStorage(), assetManagerProvider.get());
  }

  /**
   * Scoped accessors like this one return the same instance on every call. The first call builds
   * it.
   */
  @Override
  public PayFormScanner payFormScanner() {
    return payFormScannerProvider.get();
  }

  @Override
  public BlurEstimator blurEstimator() {
    return blurEstimatorProvider.get();
  }

  @Override
  public GalleroBarcodeDetector barcodeDetector() {
    return barcodeDetectorProvider.get();
  }

  @Override
  public MRZScanner mrzScanner() {
    return mrzScannerProvider.get();
  }

  @Override
  public TextOrientationScanner textOrientationScanner() {
    return textOrientationScannerProvider.get();
  }

  @Override
  public DCScanner dcScanner() {
    return dcScannerProvider.get();
  }

  @Override
  public TIFFWriter tiffWriter() {
    // Depends only on the module, so a new TIFFWriter is requested on each call.
    return TiffWriterFactory.provideTiffWriter(sdkModule);
  }

  @Override
  public ChequeScanner chequeScanner() {
    return chequeScannerProvider.get();
  }

  @Override
  public HealthInsuranceCardScanner hicScanner() {
    return hicScannerProvider.get();
  }

  @Override
  public FilterPredictor filterPredictor() {
    return filterPredictorProvider.get();
  }

  @Override
  public MultipleObjectsDetector multipleObjectsDetector() {
    return multipleObjectsDetectorProvider.get();
  }

  @Override
  public BusinessCardsImageProcessor businessCardsImageProcessor() {
    return businessCardsImageProcessorProvider.get();
  }

  @Override
  public ImageProcessor imageProcessor() {
    // The same scoped instance that the page-storage and page processors receive.
    return imageProcessorProvider.get();
  }

  @Override
  public ContourDetector contourDetector() {
    // Public accessor that builds a new BlobManager through blobManger() on every call.
    return ContourDetectorFactory.provideContourDetector(sdkModule, blobManger());
  }

  @Override
  public PageStorage providePageStorage() {
    return pageStorageProvider.get();
  }

  @Override
  public PageStorageSettings providePageStorageSettings() {
    return pageStorageSettingsProvider.get();
  }

  @Override
  public PageFileStorage providePageFileStorage() {
    return pageFileStorageProvider.get();
  }

  @Override
  public BarcodeFileStorage provideBarcodeFileStorage() {
    // Built on each call from the shared Application.
    return BarcodeFileStorageFactory.provideBarcodeFileStorage(sdkModule, applicationProvider.get());
  }

  @Override
  public Context provideContext() {
    return contextProvider.get();
  }

  @Override
  public Application provideApplication() {
    return applicationProvider.get();
  }

  /**
   * Only androidModule and sdkStorageModule are mandatory. The SDK module falls back to a default
   * instance.
   */
  public static final class Builder {
    private AppModule androidModule;

    private SdkModule galleroSdkModule;

    private PageStorageModule sdkStorageModule;

    private Builder() {}

    /**
     * Each setter already rejects null, so these checks only catch modules that were never set.
     */
    public SdkComponent build() {
      if (androidModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Defaults to a plain SdkModule, so callers need not supply one.
      if (galleroSdkModule == null) {
        this.galleroSdkModule = new SdkModule();
      }
      if (sdkStorageModule == null) {
        throw new IllegalStateException(PageStorageModule.class.getCanonicalName()
            + " must be set");
      }
      return new SdkComponentImpl(this);
    }

    public Builder androidModule(AppModule androidModule) {
      // Throws NullPointerException immediately on null rather than deferring the failure to
      // build().
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroSdkModule(SdkModule galleroSdkModule) {
      this.galleroSdkModule = Preconditions.checkNotNull(galleroSdkModule);
      return this;
    }

    public Builder sdkStorageModule(PageStorageModule sdkStorageModule) {
      this.sdkStorageModule = Preconditions.checkNotNull(sdkStorageModule);
      return this;
    }
  }
}
