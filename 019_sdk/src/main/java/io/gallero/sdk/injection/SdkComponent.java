/*
 * Declares the Dagger component that wires AppModule, SdkModule and PageStorageModule together and
 * exposes the SDK's services as no-argument accessors. Each accessor returns whatever binding
 * those modules supply for its return type. The @Singleton scope lets @Singleton bindings, such as
 * those in AppModule, be shared for the component's life. Callers build the component once and
 * then pull scanners, processors, storage and the Context or Application from it.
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
import io.gallero.sdk.di.PageStorageModule;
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
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.tiffwriter.TIFFWriter;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppModule.class,
        SdkModule.class,
        PageStorageModule.class
})
public interface SdkComponent {

    SapManager sapManager();

    DocumentProcessor documentProcessor();

    PageProcessor pageProcessor();

    TextRecognition textRecognition();

    PDFRenderer pdfRenderer();

    // The return type, not the method name, selects which binding this accessor returns.
    OpticalCharacterRecognizer ocrRecogniser();

    Cleaner cleaner();

    DocumentDraftExtractor documentDraftExtractor();

    PageFactory pageFactory();

    DraftPagesRepository draftPagesRepository();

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

    // The provide-prefixed accessors at the end expose storage and Android bindings to code
    // outside the graph, under the same rules as the other accessors.
    PageStorage providePageStorage();

    PageStorageSettings providePageStorageSettings();

    PageFileStorage providePageFileStorage();

    BarcodeFileStorage provideBarcodeFileStorage();

    // Context and Application both resolve to the single Application held by AppModule, so the two
    // accessors return the same object.
    Context provideContext();

    Application provideApplication();

}
