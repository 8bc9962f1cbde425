/*
 * Builds the SDK's Dagger object graph: each @Provides method constructs one service from injected
 * collaborators, and those marked @Singleton are built once per component. Most optional features
 * follow one pattern. A real implementation is returned only when a marker class for an add-on
 * module (P2, P3 or P4) loads via Class.forName and, for most of them, a SapManager license check
 * for that feature passes. Otherwise a stub or empty implementation is returned. Four public
 * static override fields let callers replace default bindings; they are read when a binding is
 * provided, so they must be set before that binding is first requested.
 */
package io.gallero.sdk.injection;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector;
import io.gallero.sdk.binarize.OcrPdfBitmapBinarizer;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.blob.BlobType;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessorImpl;
import io.gallero.sdk.businesscard.EmptyBusinessCardsImageProcessor;
import io.gallero.sdk.chequescanner.ChequeScanner;
import io.gallero.sdk.chequescanner.DefaultChequeScanner;
import io.gallero.sdk.chequescanner.StubChequeScanner;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings;
import io.gallero.sdk.dcscanner.DCScanner;
import io.gallero.sdk.dcscanner.DefaultDCScanner;
import io.gallero.sdk.dcscanner.StubDCScanner;
import io.gallero.sdk.docprocessing.DefaultDocumentProcessor;
import io.gallero.sdk.docprocessing.DocumentProcessingResult;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.PageProcessorMonitor;
import io.gallero.sdk.docprocessing.ProcessingInfoProvider;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.StubProcessingInfoProvider;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.DocumentDraft;
import io.gallero.sdk.entity.PageEntity;
import io.gallero.sdk.filterpredictor.FilterPredictor;
import io.gallero.sdk.filterpredictor.GalleroFilterPredictor;
import io.gallero.sdk.filterpredictor.StubFilterPredictor;
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner;
import io.gallero.sdk.mrzscanner.DefaultMRZScanner;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.mrzscanner.StubMRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.intelligence.StubTextRecognition;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.payformscanner.DefaultPayFormScanner;
import io.gallero.sdk.payformscanner.PayFormScanner;
import io.gallero.sdk.payformscanner.StubPayFormScanner;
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
import io.gallero.sdk.persistence.cleanup.BaseUnreferencedSourcesProvider;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.cleanup.UnreferencedSourcesProvider;
import io.gallero.sdk.process.BlurEstimator;
import io.gallero.sdk.process.DefaultBlurEstimator;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.process.GalleroPDFRenderer;
import io.gallero.sdk.process.StubBlurEstimator;
import io.gallero.sdk.process.compose.P2ComposerFactory;
import io.gallero.sdk.sap.SapManagerProvider;
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner;
import io.gallero.sdk.textorientation.StubTextOrientationScanner;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.util.bitmap.BitmapLruCache;
import io.gallero.tiffwriter.TIFFWriter;

import java.io.File;
import java.io.IOException;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Module
public class SdkModule {

    /**
     * Unscoped and package-private: every injection point gets a new BarcodeFileStorage bound to
     * the Application.
     */
    @Provides BarcodeFileStorage provideBarcodeFileStorage(Application application) {
        return new BarcodeFileStorage(application);
    }

    /**
     * Static, so one value applies to every component in the process. It is read each time an
     * UnreferencedSourcesProvider is provided; null falls back to BaseUnreferencedSourcesProvider.
     */
    public static UnreferencedSourcesProvider unreferencedSourcesProviderOverride;
    /**
     * Consulted only by provideContourDetector, and only through getType(). When null or not
     * ML_BASED, no detector model file is looked up at all.
     */
    public static ContourDetectorSettings contourDetectorSettingsOverride;

    /** Non-null value fully overrides {@link DocumentDraftExtractor}. */
    public static DocumentDraftExtractor documentDraftExtractorOverride;

    /** Non-null value fully overrides {@link OcrSettings}. */
    public static OcrSettings ocrSettingsOverride;

    /**
     * Unscoped like most bindings here, so each consumer receives its own BlobStoreStrategy built
     * from the same Application and SharedPreferences.
     */
    @Provides public BlobStoreStrategy provideBlobStoreStrategy(Application application, SharedPreferences sharedPreferences) {
        return new BlobStoreStrategy(application, sharedPreferences);
    }

    @Provides public BlobsStorage provideBlobsStorage(SharedPreferences sharedPreferences) {
        return new BlobsStorage(sharedPreferences);
    }

    /**
     * BlobFactory and BlobManager are both unscoped, so each request resolves a fresh
     * BlobStoreStrategy and BlobsStorage for them.
     */
    @Provides public BlobFactory provideBlobFactory(
            BlobStoreStrategy blobStoreStrategy,
            BlobsStorage blobsStorage,
            AssetManager assetManager
    ) {
        return new BlobFactory(blobStoreStrategy, blobsStorage, assetManager);
    }

    @Provides public BlobManager provideBlobManager(
            BlobStoreStrategy blobStoreStrategy,
            AssetManager assetManager,
            BlobFactory blobFactory) {
        return new BlobManager(blobStoreStrategy, assetManager, blobFactory);
    }

    /**
     * Page monitoring needs no collaborators, while the Document monitor below needs
     * DocumentStoreStrategy. The generic type argument keeps the two bindings distinct.
     */
    @Provides public ProcessorMonitor<PageEntity> providePageProcessorMonitor() {
        return new PageProcessorMonitor();
    }

    @Provides public ProcessorMonitor<Document> provideDocumentProcessorMonitor(DocumentStoreStrategy documentStoreStrategy) {
        return new DocumentProcessorMonitor(documentStoreStrategy);
    }

    /**
     * Always the stub implementation; provideCleaner is where it gets consumed.
     */
    @Provides public ProcessingInfoProvider provideProcessingInfoProvider() {
        return new StubProcessingInfoProvider();
    }

    /**
     * The static field is copied into a local before the null test, so the value tested is the
     * value returned even if the field is reassigned meanwhile.
     */
    @Provides public UnreferencedSourcesProvider provideUnreferencedSourcesProvider(PageStoreStrategy pageStoreStrategy) {
        UnreferencedSourcesProvider override = unreferencedSourcesProviderOverride;
        return override != null ? override
                : new BaseUnreferencedSourcesProvider(pageStoreStrategy);
    }

    /**
     * Dagger resolves both extractor parameters before this body runs, so they are constructed
     * even when the override wins. Without an override, CompositeDraftExtractor combines the two.
     */
    @Provides public DocumentDraftExtractor provideDocumentDraftExtractor(
            CombinedDocumentDraftExtractor combinedDocumentDraftExtractor,
            MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor
    ) {
        DocumentDraftExtractor override = documentDraftExtractorOverride;
        return override != null ? override
                : new CompositeDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor);
    }

    /**
     * Singleton, so every license check in this module within one component goes through the same
     * SapManager from SapManagerProvider.
     */
    @Provides
    @Singleton
    public SapManager provideSapManager(Application application) {
        return new SapManagerProvider(application).get();
    }


    /**
     * All parameters, including ComposerFactory and Cleaner, are resolved before the license
     * check. Their construction cost is paid even when the stub processor is returned.
     */
    @Provides public DocumentProcessor provideDocumentProcessor(
            SapManager sapManager,
            DocumentStoreStrategy documentStoreStrategy,
            PageStoreStrategy pageStoreStrategy,
            Resources resources,
            BitmapLruCache bitmapLruCache,
            ComposerFactory composerFactory,
            ProcessorMonitor<Document> documentProcessorProcessorMonitor,
            Cleaner cleaner) {


        // Uses checkLicenseStatus with NoSdkFeature rather than the checkLicenseStatusSilently
        // calls used elsewhere. On false, the anonymous processor returns null for every draft, so
        // callers of processDocument must handle a null result.
        if (!sapManager.checkLicenseStatus(SdkFeature.NoSdkFeature)) {
            return new DocumentProcessor() {
                @Override
                @Nullable
                public DocumentProcessingResult processDocument(@NotNull DocumentDraft documentDraft) {
                    return null;
                }
            };
        } else {
            return new DefaultDocumentProcessor(documentStoreStrategy, bitmapLruCache, composerFactory, documentProcessorProcessorMonitor, cleaner, resources, pageStoreStrategy);
        }
    }

    /**
     * Singleton so PageFactory, DocumentProcessor and the other consumers share one bitmap cache
     * per component. ActivityManager is handed to the cache's constructor.
     */
    @Provides @Singleton public BitmapLruCache provideBitmapLruCache(ActivityManager am) {
        return new BitmapLruCache(am);
    }

    @Provides public PageFactory providePageFactory(BitmapLruCache bitmapLruCache, PageStoreStrategy pageStoreStrategy) {
        return new PageFactory(bitmapLruCache, pageStoreStrategy);
    }

    /**
     * SimpleComposer and JpegComposer are unscoped. BaseComposerFactory, TextRecognizerFactory and
     * OcrComposer each receive their own instances.
     */
    @Provides public SimpleComposer provideSimpleComposer(DocumentStoreStrategy documentStoreStrategy, PageStoreStrategy pageStoreStrategy) {
        return new SimpleComposer(documentStoreStrategy, pageStoreStrategy);
    }

    @Provides public JpegComposer provideJpegComposer(DocumentStoreStrategy documentStoreStrategy, PageStoreStrategy pageStoreStrategy) {
        return new JpegComposer(documentStoreStrategy, pageStoreStrategy);
    }

    /**
     * Takes a plain Context, whereas PageStoreStrategy and BlobStoreStrategy are built from the
     * Application. All three also read SharedPreferences.
     */
    @Provides public DocumentStoreStrategy provideDocumentStoreStrategy(Context context, SharedPreferences sharedPreferences) {
        return new DocumentStoreStrategy(context, sharedPreferences);
    }

    @Provides
    public PageStoreStrategy providePageStoreStrategy(Application application, SharedPreferences sharedPreferences) {
        return new PageStoreStrategy(application, sharedPreferences);
    }

    /**
     * The binarizer comes from provideBitmapBinarizer, so it is an OcrPdfBitmapBinarizer.
     */
    @Provides public OcrPdfRenderer provideOcrPdfRenderer(
            Context context,
            DocumentStoreStrategy documentStoreStrategy,
            PageStoreStrategy pageStoreStrategy,
            BlobStoreStrategy blobStoreStrategy,
            OcrPdfRenderer.BitmapBinarizer binarizer
    ) {
        return new OcrPdfRenderer(
                context,
                documentStoreStrategy,
                pageStoreStrategy,
                blobStoreStrategy,
                binarizer
        );
    }

    /**
     * Returned as a TextRecognition by provideTextRecognition. There it is requested only through
     * Lazy, so this whole dependency chain is built only when the P2 marker and OCR license check
     * both pass.
     */
    @Provides public TextRecognizerFactory provideTextRecognizerFactory(
            SapManager sapManager,
            OcrPdfRenderer ocrPdfRenderer,
            DocumentStoreStrategy documentStoreStrategy,
            SimpleComposer simpleComposer,
            BlobStoreStrategy blobStoreStrategy,
            PageStoreStrategy pageStoreStrategy,
            OcrSettings ocrSettings,
            OcrPdfRenderer.BitmapBinarizer bitmapBinarizer
    ) {
        return new TextRecognizerFactory(
                sapManager,
                ocrPdfRenderer,
                documentStoreStrategy,
                simpleComposer,
                blobStoreStrategy,
                pageStoreStrategy,
                ocrSettings,
                bitmapBinarizer
        );
    }

    /**
     * Unscoped; each request builds a new OcrComposer with its own OcrPdfRenderer and
     * SimpleComposer, but the singleton OcrSettings and SapManager.
     */
    @Provides public OcrComposer provideOcrComposer(
        DocumentStoreStrategy documentStoreStrategy,
        BlobManager blobManager,
        OcrPdfRenderer ocrPdfRenderer,
        SimpleComposer simpleComposer,
        SapManager sapManager,
        OcrSettings ocrSettings
    ) {
        return new OcrComposer(
                documentStoreStrategy,
                blobManager,
                ocrPdfRenderer,
                simpleComposer,
                sapManager,
                ocrSettings
        );
    }

    /**
     * Unscoped, so PageProcessor and PageStorageProcessor each trigger this body and repeat the
     * model lookup.
     */
    @Provides
    public ContourDetector provideContourDetector(
            BlobManager blobManager
    ) {
        // Stays null unless an override requests ML_BASED. With no override, the result is new
        // ContourDetector(null).
        String modelPath = null;
        if (contourDetectorSettingsOverride != null &&
                contourDetectorSettingsOverride.getType() == ContourDetector.Type.ML_BASED) {
            try {
                // The path is taken before any fetch and reused unchanged afterwards. forceFetch
                // runs only when no file exists at that path.
                modelPath = blobManager.getDocumentDetectorModelFile().getPath();
                if (!new File(modelPath).exists()) {
                    blobManager.forceFetch(BlobType.DOC_DETECTOR_MODEL);
                }
            } catch (IOException e) {
                // Any IOException from locating or fetching the model becomes a RuntimeException,
                // so injecting a ContourDetector fails at graph-resolution time.
                throw new RuntimeException(
                        "Can't get the document detector model. Please, check that you added " +
                                "dependency on io.gallero:sdk-ml-docdetector:VERSION");
            }
        }
        return new ContourDetector(modelPath);
    }

    /**
     * Gated only by the barcode license, with no add-on marker check. Singleton, so the licence
     * result seen on first injection is kept for the component's lifetime.
     */
    @Provides @Singleton public GalleroBarcodeDetector provideGalleroBarcodeDetector(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            return new DefaultGalleroBarcodeDetector(blobManager);
        } else {
            return new StubGalleroBarcodeDetector(sapManager);
        }
    }

    /**
     * Class.forName also initializes the marker class when it loads. The result is not cached, so
     * each call repeats the lookup.
     */
    private boolean isP2ModuleAvailable() {
        try {
            Class.forName("io.gallero.sdk.P2Module");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Lazy keeps the TextRecognizerFactory chain unbuilt when the gate fails. The stub receives
     * the SapManager.
     */
    @Provides public TextRecognition provideTextRecognition(SapManager sapManager, Lazy<TextRecognizerFactory> textRecognizerFactory) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return textRecognizerFactory.get();
        } else {
            return new StubTextRecognition(sapManager);
        }
    }

    /**
     * Package-private binding; DocumentDraftExtractor is built on top of it.
     */
    @Provides CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
            DocumentStoreStrategy documentStoreStrategy,
            SharedPreferences prefs
    ) {
        return new CombinedDocumentDraftExtractor(documentStoreStrategy, prefs);
    }

    /**
     * Only prefs reaches the constructor.
     */
    @Provides MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(
            DocumentStoreStrategy documentStoreStrategy,
            SharedPreferences prefs
    ) {
        return new MultipleDocumentsDraftExtractor(prefs);
    }

    /**
     * Consumed through Lazy in ComposerFactoryProviderFactory, so it is constructed only when the
     * P2 branch is not taken.
     */
    @Provides public BaseComposerFactory provideBaseComposerFactory(
        SimpleComposer simpleComposer,
        JpegComposer jpegComposer
    ) {
        return new BaseComposerFactory(simpleComposer, jpegComposer);
    }

    /**
     * Its PageStorageProcessor brings in a ContourDetector and ImageProcessor, so building a
     * Cleaner can run the ContourDetector model lookup.
     */
    @Provides public Cleaner provideCleaner(
            UnreferencedSourcesProvider unreferencedSourcesProvider,
            PageStoreStrategy pageStoreStrategy,
            DocumentStoreStrategy documentStoreStrategy,
            ProcessingInfoProvider processingInfoProvider,
            PageStorageProcessor pageStorageProcessor
            ) {
        return new Cleaner(
                unreferencedSourcesProvider,
                pageStoreStrategy,
                documentStoreStrategy,
                processingInfoProvider,
                pageStorageProcessor
        );
    }

    /**
     * Uses the same P2-marker and OCR-license test as provideTextRecognition and
     * provideOpticalCharacterRecognizer. Each is evaluated separately at provide time, so they
     * agree only while the license state is unchanged. The branch not taken is never built, since
     * both candidates arrive as Lazy.
     */
    @Provides public ComposerFactory provideComposerFactory(SapManager sapManager,
                                                            Lazy<BaseComposerFactory> baseComposerFactory,
                                                            Lazy<P2ComposerFactory> p2Composer) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return p2Composer.get();
        } else {
            return baseComposerFactory.get();
        }
    }


    /**
     * Unscoped. Each renderer gets a newly provided DocumentProcessor, whose license gate is
     * evaluated when that processor is built.
     */
    @Provides public PDFRenderer providePdfRenderer(Context context,
                                                    DocumentDraftExtractor documentDraftExtractor,
                                                    PageFactory pageFactory,
                                                    DocumentProcessor documentProcessor,
                                                    PageFileStorage pageFileStorage,
                                                    Cleaner cleaner,
                                                    SapManager sapManager) {

        return new GalleroPDFRenderer(context, documentDraftExtractor, pageFactory, documentProcessor, pageFileStorage, cleaner, sapManager);
    }

    /**
     * Singleton, so the override is read once per component. Setting ocrSettingsOverride after the
     * first OcrSettings injection does not affect that component. Without an override, the
     * builder's defaults apply.
     */
    @Provides @Singleton public OcrSettings provideOcrSettings() {
        OcrSettings override = ocrSettingsOverride;
        if (override != null) return override;
        return new OcrSettings.Builder()
                .build();
    }

    /**
     * Binds the BitmapBinarizer interface to OcrPdfBitmapBinarizer for OcrPdfRenderer and
     * TextRecognizerFactory.
     */
    @Provides OcrPdfRenderer.BitmapBinarizer provideBitmapBinarizer(OcrPdfBitmapBinarizer binarizer) {
        return binarizer;
    }

    /**
     * Both branches build GalleroOpticalCharacterRecognizer and differ only in the text
     * recognition passed in. The injected TextRecognition is resolved either way, and the fallback
     * uses a no-argument StubTextRecognition.
     */
    @Provides public OpticalCharacterRecognizer provideOpticalCharacterRecognizer(
        SapManager sapManager,
        TextRecognition textRecognition,
        PageFactory pageFactory,
        BlobManager blobManager,
        PageFileStorage pageFileStorage,
        PageStoreStrategy pageStoreStrategy
    ) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return new GalleroOpticalCharacterRecognizer(
                    textRecognition,
                    pageFactory,
                    blobManager,
                    pageFileStorage,
                    pageStoreStrategy
            );
        } else {
            return new GalleroOpticalCharacterRecognizer(
                    new StubTextRecognition(),
                    pageFactory,
                    blobManager,
                    pageFileStorage,
                    pageStoreStrategy
            );
        }
    }

    /**
     * Needs the P2 marker plus the TextOrientationDetection license. Singleton, so the choice is
     * fixed on first injection.
     */
    @Provides @Singleton
    public TextOrientationScanner provideTextOrientationScanner(
        SapManager sapManager,
        BlobManager blobManager
    ) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.TextOrientationDetection)) {
            return new DefaultTextOrientationScanner(blobManager);
        } else {
            return new StubTextOrientationScanner(sapManager);
        }
    }

    /**
     * Marker lookup for the P3 add-on, which gates the pay-form, MRZ and health-insurance-card
     * scanners.
     */
    private boolean isP3ModuleAvailable() {
        try {
            Class.forName("io.gallero.sdk.P3Module");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Real scanner only with the P3 marker and PayformDetection license; otherwise the stub is
     * built with the SapManager.
     */
    @Provides @Singleton
    public PayFormScanner providePayFormScanner(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (isP3ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.PayformDetection)) {
            return new DefaultPayFormScanner(blobManager);
        } else {
            return new StubPayFormScanner(sapManager);
        }
    }

    /**
     * Same P3 pattern, keyed on MRZRecognition.
     */
    @Provides @Singleton
    public MRZScanner provideMrzScanner(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (isP3ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.MRZRecognition)) {
            return new DefaultMRZScanner(blobManager);
        } else {
            return new StubMRZScanner(sapManager);
        }
    }

    /**
     * Gated only by the ImageProcessing license, without a marker check. The stub takes no
     * SapManager.
     */
    @Provides @Singleton
    public BlurEstimator provideBlurEstimator(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (sapManager.checkLicenseStatusSilently(SdkFeature.ImageProcessing)) {
            return new DefaultBlurEstimator(blobManager);
        } else {
            return new StubBlurEstimator();
        }
    }

    /**
     * Same P3 pattern, keyed on EHICRecognition.
     */
    @Provides @Singleton
    public HealthInsuranceCardScanner provideHealthInsuranceCardScanner(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (isP3ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.EHICRecognition)) {
            return new DefaultHealthInsuranceCardScanner(blobManager);
        } else {
            return new StubHealthInsuranceCardScanner(sapManager);
        }
    }

    /**
     * Marker lookup for the P4 add-on, which gates the DC, cheque, filter-predictor,
     * multiple-objects and business-card bindings.
     */
    private boolean isP4ModuleAvailable() {
        try {
            Class.forName("io.gallero.sdk.P4Module");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs the P4 marker and DisabilityCertRecognition license.
     */
    @Provides @Singleton
    public DCScanner provideDcScanner(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (isP4ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.DisabilityCertRecognition)) {
            return new DefaultDCScanner(blobManager);
        } else {
            return new StubDCScanner(sapManager);
        }
    }

    /**
     * Needs the P4 marker and Cheque license.
     */
    @Provides @Singleton
    public ChequeScanner provideChequeScanner(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (isP4ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.Cheque)) {
            return new DefaultChequeScanner(blobManager);
        } else {
            return new StubChequeScanner(sapManager);
        }
    }

    /**
     * Depends only on the P4 marker; no license check is made here.
     */
    @Provides @Singleton
    public FilterPredictor provideFilterPredictor(
            SapManager sapManager,
            BlobManager blobManager
    ) {
        if (isP4ModuleAvailable()) {
            return new GalleroFilterPredictor(blobManager);
        } else {
            return new StubFilterPredictor();
        }
    }

    /**
     * A new TIFFWriter per injection.
     */
    @Provides public TIFFWriter provideTiffWriter() {
        return new TIFFWriter();
    }

    /**
     * The injected ImageProcessor is the singleton from provideImageProcessor. The ContourDetector
     * is newly provided for this processor.
     */
    @Provides public PageProcessor providePageProcessor(
            Context context,
            PageFileStorage pageFileStorage,
            ContourDetector contourDetector,
            ImageProcessor imageProcessor
    ) {
        return new PageProcessor(
                context,
                pageFileStorage,
                contourDetector,
                imageProcessor
        );
    }

    /**
     * Shares the singleton ImageProcessor with PageProcessor but gets its own ContourDetector.
     */
    @Provides public PageStorageProcessor providePageStorageProcessor(
            ContourDetector contourDetector,
            PageStorage pageStorage,
            PageStorageSettings pageStorageSettings,
            ImageProcessor imageProcessor
            ) {
        return new PageStorageProcessor(
                contourDetector,
                pageStorage,
                pageStorageSettings,
                imageProcessor
        );
    }

    /**
     * Each repository wraps a newly provided PageStorageProcessor.
     */
    @Provides public DraftPagesRepository provideDraftPagesRepository(
            PageStorageProcessor processor
    ) {
        return new DraftPagesRepository(processor);
    }

    /**
     * Singleton, so every processor in the component uses one ImageProcessor instance.
     */
    @Provides @Singleton public ImageProcessor provideImageProcessor() {
        return new ImageProcessor();
    }

    /**
     * Needs the P4 marker and MultipleObjectsDetection license. Both implementations are
     * referenced by fully qualified name.
     */
    @Provides @Singleton
    public MultipleObjectsDetector provideMultipleObjectsDetector(SapManager sapManager) {
        if (isP4ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.MultipleObjectsDetection)) {
            return new io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector();
        } else {
            return new io.gallero.multipleobjectsscanner.StubMultipleObjectsDetector();
        }
    }

    /**
     * Depends only on the P4 marker. All four collaborators are resolved before the check, so OCR
     * and orientation scanning are built even when the empty processor is returned.
     */
    @Provides @Singleton
    public BusinessCardsImageProcessor provideBusinessCardsImageProcessor(
            OpticalCharacterRecognizer ocrProcessor,
            PageFileStorage pageFileStorage,
            PageProcessor pageProcessor,
            TextOrientationScanner orientationScanner) {
        if (isP4ModuleAvailable()) {
            return new BusinessCardsImageProcessorImpl(
                ocrProcessor,
                pageFileStorage,
                pageProcessor,
                orientationScanner
            );
        } else {
            return new EmptyBusinessCardsImageProcessor();
        }
    }

}
