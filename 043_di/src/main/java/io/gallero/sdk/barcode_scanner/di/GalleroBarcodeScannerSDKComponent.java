/*
 * Declares the SDK's public accessors over AndroidModule and GalleroBarcodeScannerSDKModule;
 * DaggerGalleroBarcodeScannerSDKComponent implements it. Its @Singleton scope lets bindings scoped
 * the same way be created once per component instance.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AndroidModule.class, GalleroBarcodeScannerSDKModule.class})
public interface GalleroBarcodeScannerSDKComponent {

    Context provideContext();
    Application provideApplication();
    SapManager sapManager();
    // In the shown implementation, the detector, parser, storage, image processor, camera settings
    // and PDF extractor are built anew on each call.
    GalleroBarcodeDetector barcodeDetector();
    BarcodeDocumentParser barcodeDocumentParser();
    BarcodeFileStorage provideBarcodeFileStorage();
    FileIOProcessor provideFileIOProcessor();
    ImageFileIOProcessor provideImageFileIOProcessor();
    CameraUiSettings provideCameraUiSettings();
    PdfImagesExtractor providePdfImagesExtractor();
}
