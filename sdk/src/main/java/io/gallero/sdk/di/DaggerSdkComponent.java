/*
 * Wires the SDK's object graph. The Builder collects the three modules, and the private
 * constructor keeps two of them and calls initialize, which builds a chain of providers in
 * dependency order. Each SdkComponent accessor then either reads one of those providers or calls a
 * module factory method directly, often passing scoped objects from the providers as arguments.
 * Providers wrapped in DoubleCheck memoize their first result, so those objects are shared within
 * one component instance. Every other accessor runs its module method again on each call. All
 * shared state lives in the provider fields, and initialize must finish before any accessor runs,
 * which the constructor ensures.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.gallero.sap.SapManager;
import io.gallero.sdk.analytics.IGalleroAnalyticsManager;
import io.gallero.sdk.analytics.IGalleroAnalyticsTracker;
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;
import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.check.ICheckScannerFactory;
import io.gallero.sdk.creditcard.ICreditCardScannerFactory;
import io.gallero.sdk.docprocessing.DocumentApi;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.legacy.PageProcessor;
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory;
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.documentscanner.IDocumentStraightenerFactory;
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.mc.IMcScannerFactory;
import io.gallero.sdk.mrz.IMrzScannerFactory;
import io.gallero.sdk.ocr.OcrEngineManager;
import io.gallero.sdk.pdf.IPdfGeneratorFactory;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorageProcessor;
import io.gallero.sdk.persistence.page.PageFileStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor;
import io.gallero.sdk.textpattern.ITextPatternScannerFactory;
import io.gallero.sdk.tiff.TiffGeneratorManager;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.vin.IVinScannerFactory;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import java.util.Set;

import dagger.internal.Provider;

/**
 * Implements SdkComponent. Only objects reached through a DoubleCheck-wrapped provider field are
 * reused across calls; the unchecked and rawtypes warnings are suppressed for the whole class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@DaggerGenerated
public final class DaggerSdkComponent implements SdkComponent {
  // Kept because the unscoped accessors call GalleroSdkModule factory methods at call time.
  // AndroidModule is not kept, since every binding it supplies is captured by a provider inside
  // initialize.
  private final GalleroSdkModule galleroSdkModule;

  // Kept only for provideImageFileIOProcessor, the single accessor that calls an SdkStorageModule
  // method after construction.
  private final SdkStorageModule sdkStorageModule;

  // Each Provider field is assigned exactly once, inside initialize. The fields cannot be final
  // because Java allows final fields to be assigned only in a constructor or initializer, not in a
  // method.
  private Provider<Application> providesApplicationProvider;

  // Built from the Application provider, so the SapManager is given the same Application instance
  // the rest of the component sees.
  private Provider<SapManager> providesSapManagerProvider;

  private Provider<Context> providesContextProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<AssetManager> providesAssetManagerProvider;

  // Shared by both page-storage chains and by cleaner and the draft accessors, so every one of
  // them sees the same settings object.
  private Provider<PageStorageSettings> providePageStorageSettingsProvider;

  private Provider<DocumentStorage> provideDocumentStorageProvider;

  private Provider<DocumentPageStorage> provideDocumentPageStorageProvider;

  private Provider<FileIOProcessor> provideFileIOProcessorProvider;

  private Provider<DocumentPageStorageProcessor> provideDocumentPageStorageProcessorProvider;

  private Provider<PageFileStorage> providePageFileStorageProvider;

  private Provider<LegacyPageStorage> provideLegacyPageStorageProvider;

  // The only provider not wrapped in DoubleCheck. Each get() calls the module method again, so
  // consumers may each receive a different IDocumentScannerFactory.
  private Provider<IDocumentScannerFactory> providesDocumentScannerFactoryProvider;

  private Provider<PageStorageProcessor> provideLegacyPageStorageProcessorProvider;

  private Provider<io.gallero.sdk.persistence.page.legacy.PageFileStorage> provideLegacyPageFileStorageProvider;

  // Both LRU result storages are scoped, so every set built by createResultStorageSet holds these
  // same two instances.
  private Provider<ResultStorage<Object>> provideBarcodeScannerUiResultInternalLruStorageProvider;

  private Provider<ResultStorage<Object>> provideGenericDocumentResultLruStorageProvider;

  private Provider<IGalleroAnalyticsManager> providesGalleroAnalyticsManagerProvider;

  private Provider<IGalleroAnalyticsTracker> providesGalleroAnalyticsTrackerProvider;

  private Provider<io.gallero.multipleobjectsscanner.MultipleObjectsDetector> providesMultipleObjectsDetectorProvider;

  // Private, so components come only from Builder.build, which has already checked that the
  // required modules are non-null.
  private DaggerSdkComponent(
      AndroidModule androidModuleParam,
      GalleroSdkModule galleroSdkModuleParam,
      SdkStorageModule sdkStorageModuleParam) {
    this.galleroSdkModule = galleroSdkModuleParam;
    this.sdkStorageModule = sdkStorageModuleParam;
    // Must come after the two field assignments and before any accessor call, because accessors
    // read provider fields that stay null until initialize assigns them.
    initialize(androidModuleParam, galleroSdkModuleParam, sdkStorageModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Not cached: each call runs the module method again with the scoped Application and
  // SharedPreferences. As a result, blobManger, blobFactory and ocrEngineManager each trigger
  // their own strategy creation.
  private BlobStoreStrategy createBlobStoreStrategy() {
    return GalleroSdkModule_ProvidesBlobStoreStrategyFactory.providesBlobStoreStrategy(
        galleroSdkModule, providesApplicationProvider.get(), providesSharedPreferencesProvider.get());
  }

  // Not cached either; each blobFactory() call gets a BlobsStorage from a fresh module call over
  // the scoped SharedPreferences.
  private BlobsStorage createBlobsStorage() {
    return GalleroSdkModule_ProvidesBlobsStorageFactory.providesBlobsStorage(
        galleroSdkModule, providesSharedPreferencesProvider.get());
  }

  // Builds a new set on every call, presized for two entries. Its members are the two scoped LRU
  // storages, so repeated calls return distinct set objects with identical contents.
  private Set<ResultStorage<Object>> createResultStorageSet() {
    return SetBuilder.<ResultStorage<Object>>newSetBuilder(2)
        .add(provideBarcodeScannerUiResultInternalLruStorageProvider.get())
        .add(provideGenericDocumentResultLruStorageProvider.get())
        .build();
  }

  // Order matters here. Each create call captures the current value of the provider fields passed
  // to it, so a provider must be assigned before any factory that depends on it. Passing a field
  // that is still null would store that null, and the dependent provider would fail on its first
  // get().
  private void initialize(
      final AndroidModule androidModuleParam,
      final GalleroSdkModule galleroSdkModuleParam,
      final SdkStorageModule sdkStorageModuleParam) {

    // DoubleCheck memoizes the first get() result using thread-safe double-checked locking, making
    // the Application a single instance per component.
    this.providesApplicationProvider =
        DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModuleParam));

    this.providesSapManagerProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesSapManagerFactory.create(
                galleroSdkModuleParam, providesApplicationProvider));

    // Context comes from its own AndroidModule binding rather than from the Application provider.
    this.providesContextProvider =
        DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModuleParam));

    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            AndroidModule_ProvidesSharedPreferencesFactory.create(androidModuleParam));

    this.providesAssetManagerProvider =
        DoubleCheck.provider(AndroidModule_ProvidesAssetManagerFactory.create(androidModuleParam));

    this.providePageStorageSettingsProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvidePageStorageSettingsFactory.create(sdkStorageModuleParam));

    this.provideDocumentStorageProvider =
        DoubleCheck.provider(SdkStorageModule_ProvideDocumentStorageFactory.create(sdkStorageModuleParam));

    // Depends on the settings and document-storage providers assigned just above, so it cannot
    // move above them.
    this.provideDocumentPageStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvideDocumentPageStorageFactory.create(
                sdkStorageModuleParam, providePageStorageSettingsProvider, provideDocumentStorageProvider));

    this.provideFileIOProcessorProvider =
        DoubleCheck.provider(SdkStorageModule_ProvideFileIOProcessorFactory.create(sdkStorageModuleParam));

    // A GalleroSdkModule binding that consumes three SdkStorageModule bindings. The storage,
    // settings and file-IO providers must therefore all exist before this line.
    this.provideDocumentPageStorageProcessorProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideDocumentPageStorageProcessorFactory.create(
                galleroSdkModuleParam, provideDocumentPageStorageProvider,
                providePageStorageSettingsProvider, provideFileIOProcessorProvider));

    // Last step of the current page chain: storage, then processor, then file storage, with the
    // same FileIOProcessor instance reaching both the processor and this storage.
    this.providePageFileStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvidePageFileStorageFactory.create(
                sdkStorageModuleParam, provideDocumentPageStorageProcessorProvider,
                provideDocumentPageStorageProvider, provideFileIOProcessorProvider));

    // Start of the legacy page chain. It shares the settings provider with the current chain but
    // has its own storage.
    this.provideLegacyPageStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvideLegacyPageStorageFactory.create(
                sdkStorageModuleParam, providePageStorageSettingsProvider));

    // Left unwrapped, so this binding has no component-level caching. The consumers below that
    // capture it decide how often it is resolved.
    this.providesDocumentScannerFactoryProvider =
        GalleroSdkModule_ProvidesDocumentScannerFactoryFactory.create(galleroSdkModuleParam);

    // The scanner-factory provider is resolved when this scoped processor is first built. Because
    // DoubleCheck keeps that processor, the factory it received stays fixed for the component's
    // lifetime.
    this.provideLegacyPageStorageProcessorProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideLegacyPageStorageProcessorFactory.create(
                galleroSdkModuleParam, providesDocumentScannerFactoryProvider,
                provideLegacyPageStorageProvider, providePageStorageSettingsProvider,
                provideFileIOProcessorProvider));

    // Mirrors the current chain: legacy storage, then the legacy processor, then this legacy
    // PageFileStorage, all sharing the scoped FileIOProcessor.
    this.provideLegacyPageFileStorageProvider =
        DoubleCheck.provider(
            SdkStorageModule_ProvideLegacyPageFileStorageFactory.create(
                sdkStorageModuleParam, provideLegacyPageStorageProcessorProvider,
                provideLegacyPageStorageProvider, provideFileIOProcessorProvider));

    // Both LRU storages take only the module, so they have no ordering dependency on earlier
    // providers.
    this.provideBarcodeScannerUiResultInternalLruStorageProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory.create(
                galleroSdkModuleParam));

    this.provideGenericDocumentResultLruStorageProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvideGenericDocumentResultLruStorageFactory.create(
                galleroSdkModuleParam));

    this.providesGalleroAnalyticsManagerProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesGalleroAnalyticsManagerFactory.create(galleroSdkModuleParam));

    this.providesGalleroAnalyticsTrackerProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesGalleroAnalyticsTrackerFactory.create(galleroSdkModuleParam));
    this.providesMultipleObjectsDetectorProvider =
        DoubleCheck.provider(
            GalleroSdkModule_ProvidesMultipleObjectsDetectorFactory.create(galleroSdkModuleParam));
  }

  @Override
  public SapManager sapManager() {
    return providesSapManagerProvider.get();
  }

  @Override
  public PageProcessor pageProcessor() {
    // Runs the module method on every call. The file-IO processor and legacy page file storage are
    // scoped, while the scanner factory comes from the unscoped provider.
    return GalleroSdkModule_ProvidePageProcessorFactory.providePageProcessor(
        galleroSdkModule, provideFileIOProcessorProvider.get(),
        provideLegacyPageFileStorageProvider.get(), providesDocumentScannerFactoryProvider.get());
  }

  // A new BlobManager on each call, over a new strategy and factory.
  @Override
  public BlobManager blobManger() {
    BlobStoreStrategy strategy = createBlobStoreStrategy();
    // blobFactory() makes a second BlobStoreStrategy module call plus a BlobsStorage call. One
    // blobManger() call therefore creates strategies twice: once here and once inside the factory.
    return GalleroSdkModule_ProvidesBlobManagerFactory.providesBlobManager(
        galleroSdkModule, strategy, providesAssetManagerProvider.get(), blobFactory());
  }

  @Override
  public BlobFactory blobFactory() {
    return GalleroSdkModule_ProvidesBlobFactoryFactory.providesBlobFactory(
        galleroSdkModule, createBlobStoreStrategy(), createBlobsStorage(),
        providesAssetManagerProvider.get());
  }

  @Override
  public PdfPagesExtractor pdfPagesExtractor() {
    return GalleroSdkModule_ProvidePdfPagesExtractorFactory.providePdfPagesExtractor(
        galleroSdkModule, provideLegacyPageFileStorageProvider.get(), provideFileIOProcessorProvider.get(),
        providesContextProvider.get());
  }

  @Override
  public OcrEngineManager ocrEngineManager() {
    // Worked count: blobManger() makes two BlobStoreStrategy module calls, and the direct
    // createBlobStoreStrategy() makes a third. One ocrEngineManager() call therefore runs that
    // module method three times, while the SapManager and storage arguments remain the scoped
    // ones.
    return GalleroSdkModule_ProvideOcrEngineManagerFactory.provideOcrEngineManager(
        galleroSdkModule, providesContextProvider.get(), blobManger(), providesSapManagerProvider.get(),
        createBlobStoreStrategy(), provideLegacyPageFileStorageProvider.get(),
        provideFileIOProcessorProvider.get());
  }

  @Override
  public PdfImagesExtractor pdfImagesExtractor() {
    // Takes only the scoped Context, but still calls the module method on every request.
    return GalleroSdkModule_ProvidePdfImagesExtractorFactory.providePdfImagesExtractor(galleroSdkModule, providesContextProvider.get());
  }

  @Override
  public Set<ResultRepository<Object>> resultRepositories() {
    // Each repository receives its own set from a separate createResultStorageSet call. Both sets
    // hold the same two scoped storages, so the two repositories share storage instances but not
    // set objects.
    return SetBuilder.<ResultRepository<Object>>newSetBuilder(2)
        .add(
            GalleroSdkModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory
                .provideBarcodeScannerUiResultInternalRepository(
                    galleroSdkModule, createResultStorageSet()))
        .add(
            GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory
                .provideGenericDocumentResultRepository(
                    galleroSdkModule, createResultStorageSet()))
        .build();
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
    // Fresh module call on each request, given the scoped Application.
    return GalleroSdkModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(
        galleroSdkModule, providesApplicationProvider.get());
  }

  @Override
  public ImageFileIOProcessor provideImageFileIOProcessor() {
    // Produces a new ImageFileIOProcessor on each call, wrapping the scoped FileIOProcessor.
    // cleaner and provideDraftPageStorageProcessor call this method, so each of them gets its own
    // wrapper.
    return SdkStorageModule_ProvideImageFileIOProcessorFactory.provideImageFileIOProcessor(
        sdkStorageModule, provideFileIOProcessorProvider.get());
  }

  @Override
  public FileIOProcessor provideFileIOProcessor() {
    return provideFileIOProcessorProvider.get();
  }

  @Override
  public Context provideContext() {
    return providesContextProvider.get();
  }

  @Override
  public Application provideApplication() {
    return providesApplicationProvider.get();
  }

  @Override
  public DocumentApi provideDocumentApi() {
    // Combines the document storage, the current-chain PageFileStorage and the FileIOProcessor,
    // all of which are scoped. Only the DocumentApi itself is rebuilt on each call.
    return GalleroSdkModule_ProvideDocumentApiFactory.provideDocumentApi(
        galleroSdkModule, provideDocumentStorageProvider.get(), providePageFileStorageProvider.get(),
        provideFileIOProcessorProvider.get());
  }

  @Override
  public DocumentStorage provideDocumentStorage() {
    return provideDocumentStorageProvider.get();
  }

  @Override
  public IGalleroAnalyticsManager provideAnalyticsManager() {
    return providesGalleroAnalyticsManagerProvider.get();
  }

  @Override
  public IGalleroAnalyticsTracker provideAnalyticsTracker() {
    return providesGalleroAnalyticsTrackerProvider.get();
  }

  @Override
  public io.gallero.sdk.persistence.page.legacy.PageFileStorage provideLegacyPageFileStorage() {
    return provideLegacyPageFileStorageProvider.get();
  }

  @Override
  public IBarcodeScannerFactory barcodeScannerFactory() {
    // Like the other scanner-factory accessors below, this one depends only on the module and
    // calls it anew on every request.
    return GalleroSdkModule_GalleroBarcodeScannerFactory.galleroBarcodeScanner(galleroSdkModule);
  }

  @Override
  public IBarcodeDocumentParserFactory barcodeDocumentParserFactory() {
    return GalleroSdkModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(galleroSdkModule);
  }

  @Override
  public io.gallero.sdk.ui.camera.CameraUiSettings provideCameraUiSettings() {
    return GalleroSdkModule_ProvideCameraUiSettingsFactory.provideCameraUiSettings(galleroSdkModule);
  }

  @Override
  public IMrzScannerFactory mrzScannerFactory() {
    return GalleroSdkModule_ProvidesMrzScannerFactoryFactory.providesMrzScannerFactory(galleroSdkModule);
  }

  @Override
  public IMcScannerFactory mcScannerFactory() {
    return GalleroSdkModule_ProvidesMcScannerFactoryFactory.providesMcScannerFactory(galleroSdkModule);
  }

  @Override
  public ICheckScannerFactory checkScannerFactory() {
    return GalleroSdkModule_ProvidesCheckScannerFactoryFactory.providesCheckScannerFactory(galleroSdkModule);
  }

  @Override
  public ICreditCardScannerFactory creditCardScannerFactory() {
    return GalleroSdkModule_ProvidesCreditCardScannerFactoryFactory.providesCreditCardScannerFactory(galleroSdkModule);
  }

  @Override
  public IDocumentDataExtractorFactory documentDataExtractorFactory() {
    return GalleroSdkModule_ProvidesDocumentDataExtractorFactoryFactory.providesDocumentDataExtractorFactory(galleroSdkModule);
  }

  @Override
  public IDocumentQualityAnalyzerFactory documentQualityAnalyzerFactory() {
    return GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactoryFactory.providesDocumentQualityAnalyzerFactory(galleroSdkModule);
  }

  @Override
  public IDocumentScannerFactory documentScannerFactory() {
    // Reads the unscoped provider, so each call runs the module method again instead of returning
    // a stored factory.
    return providesDocumentScannerFactoryProvider.get();
  }

  @Override
  public IDocumentStraightenerFactory documentStraightenerFactory() {
    return GalleroSdkModule_ProvidesDocumentStraightenerFactoryFactory.providesDocumentStraightenerFactory(galleroSdkModule);
  }

  @Override
  public IDocumentCleanupFactory documentCleanupFactory() {
    return GalleroSdkModule_ProvidesDocumentCleanupFactoryFactory.providesDocumentCleanupFactory(galleroSdkModule);
  }

  @Override
  public ITextPatternScannerFactory textPatternScannerFactory() {
    return GalleroSdkModule_ProvidesTextPatternScannerFactoryFactory.providesTextPatternScannerFactory(galleroSdkModule);
  }

  @Override
  public IVinScannerFactory vinScannerFactory() {
    return GalleroSdkModule_ProvidesVinScannerFactoryFactory.providesVinScannerFactory(galleroSdkModule);
  }

  @Override
  public IPdfGeneratorFactory pdfGeneratorFactory() {
    // Also calls blobManger(), so every pdfGeneratorFactory() call adds two more BlobStoreStrategy
    // module calls alongside the scoped Context, file IO, legacy storage and SapManager.
    return GalleroSdkModule_ProvidePdfGeneratorFactoryFactory.providePdfGeneratorFactory(
        galleroSdkModule, providesContextProvider.get(), provideFileIOProcessorProvider.get(),
        provideLegacyPageFileStorageProvider.get(), providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public Cleaner cleaner() {
    // Mixes scoped inputs with a per-call ImageFileIOProcessor and a scanner factory from the
    // unscoped provider. The legacy processor passed in already holds its own factory, fixed when
    // that processor was first built.
    return GalleroSdkModule_ProvideCleanerFactory.provideCleaner(
        galleroSdkModule, providesApplicationProvider.get(), provideLegacyPageStorageProcessorProvider.get(),
        providesDocumentScannerFactoryProvider.get(), provideLegacyPageStorageProvider.get(),
        providePageStorageSettingsProvider.get(), provideImageFileIOProcessor());
  }

  @Override
  public HealthInsuranceCardScanner hicScanner() {
    // Shares the scoped SapManager but receives a BlobManager of its own. payFormScanner and
    // licensePlateScanner follow the same pattern.
    return GalleroSdkModule_ProvidesHICScannerFactory.providesHICScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public io.gallero.sdk.payformscanner.PayFormScanner payFormScanner() {
    return GalleroSdkModule_ProvidesPayFormScannerFactory.providesPayFormScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public io.gallero.multipleobjectsscanner.MultipleObjectsDetector multipleObjectsDetector() {
    // One of the few detector or scanner accessors backed by a scoped provider, so every call
    // returns the same instance.
    return providesMultipleObjectsDetectorProvider.get();
  }

  @Override
  public io.gallero.sdk.licenseplate.LicensePlateScanner licensePlateScanner() {
    return GalleroSdkModule_ProvidesLicensePlateScannerFactory.providesLicensePlateScanner(
        galleroSdkModule, providesSapManagerProvider.get(), blobManger());
  }

  @Override
  public io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor provideDraftPageStorageProcessor() {
    // Built fresh on each call. It receives the legacy storage and settings (scoped), a scanner
    // factory from the unscoped provider, and a new ImageFileIOProcessor.
    return GalleroSdkModule_ProvideDraftPageStorageProcessorFactory.provideDraftPageStorageProcessor(
        galleroSdkModule, providesApplicationProvider.get(), providesDocumentScannerFactoryProvider.get(),
        provideLegacyPageStorageProvider.get(), providePageStorageSettingsProvider.get(), provideImageFileIOProcessor());
  }

  @Override
  public io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage provideDraftPageFileStorage() {
    // Each call builds a new DraftPageStorageProcessor through provideDraftPageStorageProcessor
    // instead of reusing one.
    return GalleroSdkModule_ProvideDraftPageFileStorageFactory.provideDraftPageFileStorage(
        galleroSdkModule, providesApplicationProvider.get(), provideDraftPageStorageProcessor(),
        providePageStorageSettingsProvider.get(), provideFileIOProcessorProvider.get());
  }

  @Override
  public io.gallero.sdk.docprocessing.legacy.DraftPageProcessor provideDraftPageProcessor() {
    // Worked chain: one call here creates one DraftPageFileStorage, which creates one
    // DraftPageStorageProcessor, which creates one ImageFileIOProcessor. That is three new objects
    // over the same scoped FileIOProcessor.
    return GalleroSdkModule_ProvideDraftPageProcessorFactory.provideDraftPageProcessor(
        galleroSdkModule, provideFileIOProcessorProvider.get(), provideDraftPageFileStorage(),
        providesDocumentScannerFactoryProvider.get());
  }

  @Override
  public TiffGeneratorManager tiffGeneratorManager() {
    // Depends only on the scoped Context and FileIOProcessor, with a new manager produced on each
    // call.
    return GalleroSdkModule_ProvideTiffGeneratorManagerFactory.provideTiffGeneratorManager(
        galleroSdkModule, providesContextProvider.get(), provideFileIOProcessorProvider.get());
  }

  // androidModule and sdkStorageModule are required. galleroSdkModule is optional and falls back
  // to a default instance.
  public static final class Builder {
    /**
     * Stays null until its setter is called; build rejects a null value.
     */
    private AndroidModule androidModule;

    /**
     * May stay null; build substitutes a default instance.
     */
    private GalleroSdkModule galleroSdkModule;

    private SdkStorageModule sdkStorageModule;

    private Builder() {}

    public Builder androidModule(AndroidModule androidModule) {
      // checkNotNull throws NullPointerException before the assignment, so a null argument leaves
      // any module set earlier in place.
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
      // Checked first, so a missing AndroidModule throws before any default GalleroSdkModule is
      // created or stored.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      if (galleroSdkModule == null) {
        this.galleroSdkModule = new GalleroSdkModule();
      }
      Preconditions.checkBuilderRequirement(sdkStorageModule, SdkStorageModule.class);
      // A missing SdkStorageModule has already thrown on the line above, so all three modules
      // reach the constructor non-null.
      return new DaggerSdkComponent(androidModule, galleroSdkModule, sdkStorageModule);
    }
  }
}
