/*
 * Supplies the SDK's Dagger bindings: storage strategies built over SharedPreferences, the blob
 * chain, document and page processing, OCR and a set of recognizers. Most recognizer providers
 * return a full implementation only when an optional package class loads and SapManager reports
 * the matching feature licensed; otherwise they return a stub. The public static fields are
 * caller-set overrides that providers read when they run, so they must be assigned before the
 * first injection that needs them. Unscoped providers build a new object per request, while
 * @Singleton ones keep their first result for the component's life.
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

import io.gallero.multipleobjectsscanner.DefaultMultipleObjectsDetector;
import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.multipleobjectsscanner.StubMultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sap.SdkFeature;
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.businesscard.DefaultBusinessCardsImageProcessor;
import io.gallero.sdk.businesscard.StubBusinessCardsImageProcessor;
import io.gallero.sdk.chequescanner.ChequeScanner;
import io.gallero.sdk.chequescanner.DefaultChequeScanner;
import io.gallero.sdk.chequescanner.StubChequeScanner;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings;
import io.gallero.sdk.dcscanner.DCScanner;
import io.gallero.sdk.dcscanner.DefaultDCScanner;
import io.gallero.sdk.dcscanner.StubDCScanner;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor;
import io.gallero.sdk.docprocessing.DocumentProcessorProvider;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.PageProcessorMonitor;
import io.gallero.sdk.docprocessing.ProcessingInfoProvider;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.StubProcessingInfoProvider;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.entity.Page;
import io.gallero.sdk.filterpredictor.FilterPredictor;
import io.gallero.sdk.filterpredictor.GalleroFilterPredictor;
import io.gallero.sdk.filterpredictor.StubFilterPredictor;
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner;
import io.gallero.sdk.sap.SapManagerProvider;
import io.gallero.sdk.mrzscanner.DefaultMRZScanner;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.mrzscanner.StubMRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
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
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner;
import io.gallero.sdk.textorientation.StubTextOrientationScanner;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.textrecognition.DefaultBitmapBinarizer;
import io.gallero.sdk.language.DefaultLanguageSource;
import io.gallero.sdk.language.DefaultTextRecognition;
import io.gallero.sdk.language.LanguageResolver;
import io.gallero.sdk.language.LanguageSource;
import io.gallero.sdk.util.bitmap.BitmapLruCache;
import io.gallero.tiffwriter.TIFFWriter;

import java.io.File;
import java.io.IOException;

import javax.inject.Singleton;

/**
 * Application, Context, SharedPreferences, AssetManager, Resources and ActivityManager are taken
 * as parameters but never provided here, so the graph that installs this module has to bind them.
 */
@Module
public class GalleroSdkModule {

    // Optional overrides; when null, the providers below fall back to defaults.
    public static DocumentDraftExtractor documentDraftExtractor;
    /**
     * Read on every call of the unscoped provideUnreferencedSourcesProvider, so a value assigned
     * later takes effect for later injections.
     */
    public static UnreferencedSourcesProvider unreferencedSourcesProvider;

    public static OcrSettings ocrSettings;
    /**
     * Read by provideContourDetector on each call; only a non-null value whose type is ML_BASED
     * makes it look up a models folder.
     */
    public static ContourDetectorSettings contourDetectorSettings;

    @Provides
    BarcodeFileStorage provideBarcodeFileStorage(Application application) {
        return new BarcodeFileStorage(application);
    }

    /**
     * Unscoped, so every consumer gets its own BlobStoreStrategy wrapping the same Application and
     * SharedPreferences.
     */
    @Provides
    public BlobStoreStrategy provideBlobStoreStrategy(Application context, SharedPreferences sharedPreferences) {
        return new BlobStoreStrategy(context, sharedPreferences);
    }

    @Provides
    public BlobsStorage provideBlobsStorage(SharedPreferences sharedPreferences) {
        return new BlobsStorage(sharedPreferences);
    }

    /**
     * BlobFactory and BlobManager each take a BlobStoreStrategy; because that binding is unscoped,
     * a BlobManager and the BlobFactory inside it hold separate strategy instances.
     */
    @Provides
    public BlobFactory provideBlobFactory(BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage, AssetManager assets) {
        return new BlobFactory(blobStoreStrategy, blobsStorage, assets);
    }

    @Provides
    public BlobManager provideBlobManager(BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFactory blobFactory) {
        return new BlobManager(blobStoreStrategy, assetManager, blobFactory);
    }

    @Provides
    public ProcessorMonitor<Page> providePageProcessorMonitor() {
        return new PageProcessorMonitor();
    }

    /**
     * DocumentProcessorMonitorFactory calls this directly and null-checks the result; this monitor
     * is what provideDocumentProcessor receives.
     */
    @Provides
    public ProcessorMonitor<Document> provideDocumentProcessorMonitor(DocumentStoreStrategy storeStrategy) {
        return new DocumentProcessorMonitor(storeStrategy);
    }

    /**
     * Returns the stub in every case; no license or package check applies here.
     */
    @Provides
    public ProcessingInfoProvider provideProcessingInfoProvider() {
        return new StubProcessingInfoProvider();
    }

    /**
     * The static override wins whenever it is set; otherwise a base provider is built over the
     * PageStoreStrategy, which Dagger constructs either way.
     */
    @Provides
    public UnreferencedSourcesProvider provideUnreferencedSourcesProvider(PageStoreStrategy pageStoreStrategy) {
        return unreferencedSourcesProvider != null
                ? unreferencedSourcesProvider
                : new BaseUnreferencedSourcesProvider(pageStoreStrategy);
    }

    /**
     * Both extractor parameters are resolved before this body runs, so they are built even when
     * the static override is returned.
     */
    @Provides
    public DocumentDraftExtractor provideDocumentDraftExtractor(CombinedDocumentDraftExtractor combinedDocumentDraftExtractor,
                                                                MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
        return documentDraftExtractor != null
                ? documentDraftExtractor
                : new CompositeDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor);
    }

    /**
     * One SapManager per component; every license check in this module goes through it, so all
     * features read the same license state.
     */
    @Provides
    @Singleton
    public SapManager provideSapManager(Application application) {
        return new SapManagerProvider(application).get();
    }

    /**
     * The ComposerFactory arriving here is already chosen by provideComposerFactory, so the
     * processor's composition follows the P2 package and OCR license.
     */
    @Provides
    public DocumentProcessor provideDocumentProcessor(SapManager sapManager,
                                                      DocumentStoreStrategy documentStoreStrategy,
                                                      PageStoreStrategy pageStoreStrategy,
                                                      Resources resources,
                                                      BitmapLruCache bitmapLruCache,
                                                      ComposerFactory composerFactory,
                                                      ProcessorMonitor<Document> documentProcessorMonitor,
                                                      Cleaner cleaner) {
        return new DocumentProcessorProvider(sapManager, documentStoreStrategy, pageStoreStrategy,
                resources, bitmapLruCache, composerFactory, documentProcessorMonitor, cleaner).get();
    }

    /**
     * One cache per component, shared by every PageFactory and DocumentProcessor built from this
     * module.
     */
    @Provides
    @Singleton
    public BitmapLruCache provideBitmapLruCache(ActivityManager activityManager) {
        return new BitmapLruCache(activityManager);
    }

    @Provides
    public PageFactory providePageFactory(BitmapLruCache bitmapLruCache, PageStoreStrategy pageStoreStrategy) {
        return new PageFactory(bitmapLruCache, pageStoreStrategy);
    }

    @Provides
    public SimpleComposer provideSimpleComposer(DocumentStoreStrategy documentStoreStrategy, PageStoreStrategy pageStoreStrategy) {
        return new SimpleComposer(documentStoreStrategy, pageStoreStrategy);
    }

    /**
     * Takes Context rather than Application, unlike the page and blob strategies, so it uses
     * whatever Context the graph binds.
     */
    @Provides
    public DocumentStoreStrategy provideDocumentStoreStrategy(Context context, SharedPreferences sharedPreferences) {
        return new DocumentStoreStrategy(context, sharedPreferences);
    }

    @Provides
    public PageStoreStrategy providePageStoreStrategy(Application context, SharedPreferences sharedPreferences) {
        return new PageStoreStrategy(context, sharedPreferences);
    }

    /**
     * The binarizer comes from provideBitmapBinarizer, that is, the injected
     * DefaultBitmapBinarizer.
     */
    @Provides
    public OcrPdfRenderer provideOcrPdfRenderer(android.content.Context context,
                                                DocumentStoreStrategy documentStoreStrategy,
                                                PageStoreStrategy pageStoreStrategy,
                                                BlobStoreStrategy blobStoreStrategy,
                                                OcrPdfRenderer.BitmapBinarizer defaultBitmapBinarizer) {
        return new OcrPdfRenderer(context, documentStoreStrategy, pageStoreStrategy, blobStoreStrategy, defaultBitmapBinarizer);
    }

    @Provides
    public TextRecognizerFactory provideTextRecognizerFactory(SapManager sapManager,
                                                              OcrPdfRenderer ocrPdfRenderer,
                                                              DocumentStoreStrategy documentStoreStrategy,
                                                              SimpleComposer composer,
                                                              BlobStoreStrategy blobStoreStrategy,
                                                              PageStoreStrategy pageStoreStrategy,
                                                              OcrSettings ocrSettings, OcrPdfRenderer.BitmapBinarizer defaultBitmapBinarizer) {
        return new TextRecognizerFactory(sapManager, ocrPdfRenderer, documentStoreStrategy,
                composer, blobStoreStrategy, pageStoreStrategy, ocrSettings, defaultBitmapBinarizer);
    }

    /**
     * Each injection gets a fresh OcrPdfRenderer and SimpleComposer, since both bindings are
     * unscoped.
     */
    @Provides
    public OcrComposer provideOcrComposer(DocumentStoreStrategy documentStoreStrategy,
                                          BlobManager blobManager,
                                          OcrPdfRenderer pdfRenderer,
                                          SimpleComposer simpleComposer,
                                          SapManager sapManager,
                                          OcrSettings ocrSettings) {
        return new OcrComposer(documentStoreStrategy, blobManager, pdfRenderer, simpleComposer, sapManager, ocrSettings);
    }

    /**
     * Unscoped, so each consumer gets a detector configured from contourDetectorSettings as it
     * stood at creation time.
     */
    @Provides
    public ContourDetector provideContourDetector(BlobManager blobManager) {
        String docDetectorModelsFolderPath = null;
        ContourDetectorSettings settings = contourDetectorSettings;
        // With no settings or a non-ML type, the path stays null and new ContourDetector(null) is
        // returned without touching the BlobManager.
        if (settings != null && settings.getType() == ContourDetector.Type.ML_BASED) {
            try {
                // For ML_BASED settings the models folder is resolved through BlobManager, and
                // only its path string reaches the detector.
                File documentDetectorModelsFolderFile = blobManager.getDocumentDetectorModelsFolderFile();
                docDetectorModelsFolderPath = documentDetectorModelsFolderFile.getPath();
            } catch (IOException e) {
                // The IOException is rethrown unchecked, so the whole injection that needed a
                // ContourDetector fails instead of continuing with a null path.
                throw new RuntimeException("Can't get document detector models folder. Please, check that you added dependency on io.gallero:sdk-ml-docdetector:VERSION");
            }
        }
        return new ContourDetector(docDetectorModelsFolderPath);
    }

    // Optional feature packages are detected by the presence of their module class.
    private boolean isP2ModuleAvailable() {
        // Class.forName loads and initializes the named class; the result is not cached, so each
        // provider call repeats the lookup.
        try {
            Class.forName("io.gallero.sdk.P2Module");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Same lookup for the P3 package, which gates pay form, MRZ and health insurance card
     * scanning.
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
     * Same lookup for the P4 package, which gates disability certificate, cheque, multiple
     * objects, filter prediction and business card processing.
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
     * Checks only the Barcode license, not a package class; the stub is built around the
     * SapManager instead of the BlobManager.
     */
    @Provides
    @Singleton
    public GalleroBarcodeDetector provideGalleroBarcodeDetector(SapManager sapManager, BlobManager blobManager) {
        GalleroBarcodeDetector galleroBarcodeDetector;
        if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            galleroBarcodeDetector = new DefaultGalleroBarcodeDetector(blobManager);
        } else {
            galleroBarcodeDetector = new StubGalleroBarcodeDetector(sapManager);
        }
        return galleroBarcodeDetector;
    }

    /**
     * Lazy keeps the TextRecognizerFactory graph, including OcrPdfRenderer and SimpleComposer,
     * from being built unless P2 is present and OCR is licensed. Example: P2 present but OCR
     * unlicensed returns DefaultTextRecognition(sapManager), and the Lazy is never read.
     */
    @Provides
    public TextRecognition provideTextRecognition(SapManager sapManager, Lazy<TextRecognizerFactory> textRecognizerFactoryLazy) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return textRecognizerFactoryLazy.get();
        } else {
            return new DefaultTextRecognition(sapManager);
        }
    }

    /**
     * Same gate as provideTextRecognition; only the chosen Lazy is resolved, so the other factory
     * and its dependencies are never created.
     */
    @Provides
    public ComposerFactory provideComposerFactory(SapManager sapManager, Lazy<BaseComposerFactory> baseComposerFactoryLazy, Lazy<P2ComposerFactory> p2ComposerFactoryLazy) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return p2ComposerFactoryLazy.get();
        } else {
            return baseComposerFactoryLazy.get();
        }
    }

    /**
     * Each request builds a new DocumentProcessor, with its license-dependent composer, and a
     * DocumentDraftExtractor, since both bindings are unscoped.
     */
    @Provides
    public PDFRenderer providePdfRenderer(Context context,
                                          DocumentDraftExtractor documentDraftExtractor,
                                          PageFactory pageFactory, DocumentProcessor documentProcessor,
                                          PageFileStorage pageFileStorage, Cleaner cleaner,
                                          SapManager sapManager) {
        return new GalleroPDFRenderer(context, documentDraftExtractor, pageFactory, documentProcessor, pageFileStorage, cleaner, sapManager);
    }

    @Provides
    @Singleton
    public OcrSettings provideOcrSettings() {
        return ocrSettings == null
                ? new OcrSettings.Builder().build()
                : ocrSettings;
    }

    /**
     * Binds the renderer's BitmapBinarizer interface to the injected DefaultBitmapBinarizer, which
     * both OcrPdfRenderer and TextRecognizerFactory receive.
     */
    @Provides
    OcrPdfRenderer.BitmapBinarizer provideBitmapBinarizer(DefaultBitmapBinarizer defaultBitmapBinarizer) {
        return defaultBitmapBinarizer;
    }

    /**
     * Both branches build the same recognizer class and differ only in the text recognition. In
     * the fallback branch the injected TextRecognition is ignored and a no-argument
     * DefaultTextRecognition is passed instead.
     */
    @Provides
    public OpticalCharacterRecognizer provideOpticalCharacterRecognizer(SapManager sapManager,
                                                                        TextRecognition textRecognition,
                                                                        PageFactory pageFactory,
                                                                        BlobManager blobManager,
                                                                        PageFileStorage pageFileStorage,
                                                                        PageStoreStrategy pageStoreStrategy) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return new GalleroOpticalCharacterRecognizer(textRecognition, pageFactory, blobManager, pageFileStorage, pageStoreStrategy);
        } else {
            return new GalleroOpticalCharacterRecognizer(new DefaultTextRecognition(), pageFactory, blobManager, pageFileStorage, pageStoreStrategy);
        }
    }

    /**
     * Lazy defers building LanguageResolver to the case where P2 is present and OCR is licensed;
     * otherwise a DefaultLanguageSource is returned.
     */
    @Provides
    public LanguageSource provideLanguageSource(SapManager sapManager, Lazy<LanguageResolver> provider) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            return provider.get();
        } else {
            return new DefaultLanguageSource();
        }
    }

    /**
     * Gated by the P2 package but by the separate TextOrientationDetection license, so it can be
     * active while OCR is not.
     */
    @Provides
    @Singleton
    public TextOrientationScanner provideTextOrientationScanner(SapManager sapManager, BlobManager blobManager) {
        if (isP2ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.TextOrientationDetection)) {
            return new DefaultTextOrientationScanner(blobManager);
        } else {
            return new StubTextOrientationScanner(sapManager);
        }
    }

    /**
     * Needs the P3 package plus the PayformDetection license; the singleton keeps whichever
     * variant was picked first, so a later license change does not replace it.
     */
    @Provides
    @Singleton
    public PayFormScanner providePayFormScanner(SapManager sapManager, BlobManager blobManager) {
        if (isP3ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.PayformDetection)) {
            return new DefaultPayFormScanner(blobManager);
        } else {
            return new StubPayFormScanner(sapManager);
        }
    }

    /**
     * Same P3 gate, with the MRZRecognition license.
     */
    @Provides
    @Singleton
    public MRZScanner provideMrzScanner(SapManager sapManager, BlobManager blobManager) {
        if (isP3ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.MRZRecognition)) {
            return new DefaultMRZScanner(blobManager);
        } else {
            return new StubMRZScanner(sapManager);
        }
    }

    /**
     * Depends on the ImageProcessing license alone; no package class is required, and the stub
     * takes no arguments.
     */
    @Provides
    @Singleton
    public BlurEstimator provideBlurEstimator(SapManager sapManager, BlobManager blobManager) {
        if (sapManager.checkLicenseStatusSilently(SdkFeature.ImageProcessing)) {
            return new DefaultBlurEstimator(blobManager);
        } else {
            return new StubBlurEstimator();
        }
    }

    /**
     * Needs the P3 package plus the EHICRecognition license.
     */
    @Provides
    @Singleton
    public HealthInsuranceCardScanner provideHealthInsuranceCardScanner(SapManager sapManager, BlobManager blobManager) {
        if (isP3ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.EHICRecognition)) {
            return new DefaultHealthInsuranceCardScanner(blobManager);
        } else {
            return new StubHealthInsuranceCardScanner(sapManager);
        }
    }

    /**
     * Needs the P4 package plus the DisabilityCertRecognition license.
     */
    @Provides
    @Singleton
    public DCScanner provideDcScanner(SapManager sapManager, BlobManager blobManager) {
        if (isP4ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.DisabilityCertRecognition)) {
            return new DefaultDCScanner(blobManager);
        } else {
            return new StubDCScanner(sapManager);
        }
    }

    /**
     * Needs the P4 package plus the Cheque license.
     */
    @Provides
    @Singleton
    public ChequeScanner provideChequeScanner(SapManager sapManager, BlobManager blobManager) {
        if (isP4ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.Cheque)) {
            return new DefaultChequeScanner(blobManager);
        } else {
            return new StubChequeScanner(sapManager);
        }
    }

    /**
     * Chosen only by whether the P4 package class loads; sapManager is not consulted.
     */
    @Provides
    @Singleton
    public FilterPredictor provideFilterPredictor(SapManager sapManager, BlobManager blobManager) {
        if (isP4ModuleAvailable()) {
            return new GalleroFilterPredictor(blobManager);
        } else {
            return new StubFilterPredictor();
        }
    }

    /**
     * Unscoped, so each injection gets a new writer.
     */
    @Provides
    public TIFFWriter provideTiffWriter() {
        return new TIFFWriter();
    }

    /**
     * Shares the singleton ImageProcessor but takes an unscoped ContourDetector, so each
     * PageProcessor carries its own detector.
     */
    @Provides
    public PageProcessor providePageProcessor(Context context, PageFileStorage pageFileStorage,
                                              ContourDetector contourDetector, ImageProcessor imageProcessor) {
        return new PageProcessor(context, pageFileStorage, contourDetector, imageProcessor);
    }

    /**
     * Uses the same ContourDetector and ImageProcessor bindings as PageProcessor, combined with
     * page storage and its settings.
     */
    @Provides
    public PageStorageProcessor providePageStorageProcessor(ContourDetector contourDetector,
                                                            PageStorage pageStorage,
                                                            PageStorageSettings pageStorageSettings,
                                                            ImageProcessor imageProcessor) {
        return new PageStorageProcessor(contourDetector, pageStorage, pageStorageSettings, imageProcessor);
    }

    /**
     * Each repository gets a fresh PageStorageProcessor, and with it a fresh ContourDetector.
     */
    @Provides
    public DraftPagesRepository provideDraftPagesRepository(PageStorageProcessor pageStorageProcessor) {
        return new DraftPagesRepository(pageStorageProcessor);
    }

    /**
     * One ImageProcessor per component, shared by every PageProcessor and PageStorageProcessor.
     */
    @Provides
    @Singleton
    public ImageProcessor provideImageProcessor() {
        return new ImageProcessor();
    }

    /**
     * Needs the P4 package plus the MultipleObjectsDetection license; neither variant needs the
     * BlobManager.
     */
    @Provides
    @Singleton
    public MultipleObjectsDetector provideMultipleObjectsDetector(SapManager sapManager) {
        if (isP4ModuleAvailable() && sapManager.checkLicenseStatusSilently(SdkFeature.MultipleObjectsDetection)) {
            return new DefaultMultipleObjectsDetector();
        } else {
            return new StubMultipleObjectsDetector();
        }
    }

    /**
     * Chosen only by the P4 package. The OCR, storage, page processor and orientation scanner
     * parameters are resolved even when the stub is returned, and the recognizer passed in follows
     * its own P2 and OCR license gate.
     */
    @Provides
    @Singleton
    public BusinessCardsImageProcessor provideBusinessCardsImageProcessor(OpticalCharacterRecognizer opticalCharacterRecognizer,
                                                                          PageFileStorage pageFileStorage,
                                                                          PageProcessor pageProcessor,
                                                                          TextOrientationScanner textOrientationScanner) {
        if (isP4ModuleAvailable()) {
            return new DefaultBusinessCardsImageProcessor(opticalCharacterRecognizer, pageFileStorage, pageProcessor, textOrientationScanner);
        } else {
            return new StubBusinessCardsImageProcessor();
        }
    }
}
