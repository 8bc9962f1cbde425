/*
 * Declares the Dagger component that builds the barcode scanner SDK's object graph from
 * AndroidModule and GalleroBarcodeScannerSDKModule. It hands out top-level services, storage
 * helpers and the Android context through parameterless provision methods.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Singleton;

@Singleton
@Component(modules={AndroidModule.class, io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKModule.class})
public abstract interface GalleroBarcodeScannerSDKComponent {
  public abstract SapManager sapManager();

  public abstract GalleroBarcodeDetector barcodeDetector();

  public abstract BarcodeDocumentParser barcodeDocumentParser();

  public abstract BlobManager blobManger();

  public abstract BlobFactory blobFactory();

  public abstract BarcodeFileStorage provideBarcodeFileStorage();

  public abstract FileIOProcessor provideFileIOProcessor();

  public abstract ImageFileIOProcessor provideImageFileIOProcessor();

  public abstract CameraUiSettings provideCameraUiSettings();

  public abstract PdfImagesExtractor providePdfImagesExtractor();

  // Context and Application are exposed separately, and each comes from whatever binding the
  // modules supply for that exact type.
  public abstract Context provideContext();

  public abstract Application provideApplication();
}
