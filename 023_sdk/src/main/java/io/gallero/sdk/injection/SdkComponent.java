/*
 * Declares the dependency graph of the SDK, assembled from the Android, SDK and core modules, and
 * lists the objects callers can pull from it. Each method without parameters is a provision:
 * calling it on a built component returns what the graph binds for that type, constructing it and
 * its dependencies as needed. Bindings scoped as singletons in those modules are shared across
 * calls on one component, and unscoped bindings yield new objects. AndroidModule needs an
 * Application in its constructor, so a component can only be built once an Application is at hand.
 */
package io.gallero.sdk.injection;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.businesscard.BusinessCardsImageProcessor;
import io.gallero.sdk.chequescanner.ChequeScanner;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.dcscanner.DCScanner;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.filterpredictor.FilterPredictor;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.process.TextRecognition;
import io.gallero.sdk.payformscanner.PayFormScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.DraftPagesRepository;
import io.gallero.sdk.persistence.PageFactory;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.process.BlurEstimator;
import io.gallero.sdk.process.ImageProcessor;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.storage.di.CoreModule;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.tiffwriter.TIFFWriter;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidModule.class,
        GalleroSdkModule.class,
        CoreModule.class
})
public interface SdkComponent {
    SapManager sapManager();
    DocumentProcessor documentProcessor();
    PageProcessor pageProcessor();
    TextRecognition textRecognition();
    PDFRenderer pdfRenderer();
    OpticalCharacterRecognizer ocrRecogniser();
    Cleaner cleaner();
    DocumentDraftExtractor documentDraftExtractor();
    PageFactory pageFactory();
    DraftPagesRepository draftPagesRepository();
    // Callers reach the BlobManager through this exact method name, so renaming it changes the
    // component's public surface.
    BlobManager blobManger();
    BlobFactory blobFactory();
    PayFormScanner payFormScanner();
    BlurEstimator blurEstimator();
    GalleroBarcodeDetector barcodeDetector();
    MRZScanner mrzScanner();
    TextOrientationScanner textOrientationScanner();
    DCScanner dcScanner();
    TIFFWriter tiffWriter();
    ChequeScanner chequeScanner();
    HealthInsuranceCardScanner hicScanner();
    FilterPredictor filterPredictor();
    MultipleObjectsDetector multipleObjectsDetector();
    BusinessCardsImageProcessor businessCardsImageProcessor();
    ImageProcessor imageProcessor();
    ContourDetector contourDetector();

    // These storage accessors carry a provide prefix but work like the rest: plain provision
    // methods that return what the graph binds for each type.
    PageStorage providePageStorage();
    PageStorageSettings providePageStorageSettings();
    PageFileStorage providePageFileStorage();
    BarcodeFileStorage provideBarcodeFileStorage();

    // Context and Application both resolve to the same object, the Application passed into
    // AndroidModule, because provideContext returns that application.
    Context provideContext();
    Application provideApplication();
}
