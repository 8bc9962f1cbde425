/*
 * Builds the object graph for the barcode scanner SDK from an AndroidModule and a
 * GalleroBarcodeScannerSDKModule. build() passes both modules to ComponentImpl, and initialize()
 * then sets up the cached providers. Each accessor either reads a cached provider or calls a
 * module factory with cached dependencies. The Application feeds SapManager, FileIOProcessor, file
 * storage and PDF extraction, while SapManager feeds the detector and the document parser.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;

/**
 * Joins AndroidModule and GalleroBarcodeScannerSDKModule. Bindings held in DoubleCheck providers
 * are created once per component; the others go back to the module on every request.
 */
@DaggerGenerated
public final class DaggerGalleroBarcodeScannerSDKComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public AndroidModule androidModule;

    public GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule;

    public Builder androidModule(AndroidModule androidModule) {
      // checkNotNull throws at once on null, so a null module fails here rather than at build().
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroBarcodeScannerSDKModule(
        GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule) {
      this.galleroBarcodeScannerSDKModule = Preconditions.checkNotNull(galleroBarcodeScannerSDKModule);
      return this;
    }

    public GalleroBarcodeScannerSDKComponent build() {
      // AndroidModule has no default, so build() fails if it was never set; the SDK module alone
      // falls back to a new default instance.
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      if (galleroBarcodeScannerSDKModule == null) {
        this.galleroBarcodeScannerSDKModule = new GalleroBarcodeScannerSDKModule();
      }
      return new ComponentImpl(androidModule, galleroBarcodeScannerSDKModule);
    }
  }

  public static final class ComponentImpl implements GalleroBarcodeScannerSDKComponent {
    public final GalleroBarcodeScannerSDKModule module;

    public final ComponentImpl component = this;

    public Provider<Application> applicationProvider;

    public Provider<SapManager> sapManagerProvider;

    public Provider<FileIOProcessor> fileIOProcessorProvider;

    public Provider<Context> contextProvider;

    public ComponentImpl(AndroidModule androidModuleParam,
        GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModuleParam) {
      this.module = galleroBarcodeScannerSDKModuleParam;

      initialize(androidModuleParam, galleroBarcodeScannerSDKModuleParam);

    }

    public final void initialize(final AndroidModule androidModuleParam,
        final GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModuleParam) {
      // The Application provider must be created first, because the next two providers take it as
      // an input; creating them before it would hand them a null provider.
      this.applicationProvider = DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModuleParam));
      this.sapManagerProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory.create(galleroBarcodeScannerSDKModuleParam, applicationProvider));
      this.fileIOProcessorProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory.create(galleroBarcodeScannerSDKModuleParam, applicationProvider));
      // Context comes straight from AndroidModule and is cached separately from Application; no
      // other binding here uses it.
      this.contextProvider = DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModuleParam));
    }

    @Override
    public SapManager sapManager() {
      return sapManagerProvider.get();
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      // Each call builds a new detector, but all detectors share the one cached SapManager; two
      // calls give two detectors over the same SapManager.
      return GalleroBarcodeScannerSDKModule_GalleroBarcodeDetectorFactory.galleroBarcodeDetector(module, sapManagerProvider.get());
    }

    @Override
    public BarcodeDocumentParser barcodeDocumentParser() {
      // Like the detector, each call returns a new parser that shares the cached SapManager.
      return GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(module, sapManagerProvider.get());
    }

    @Override
    public BarcodeFileStorage provideBarcodeFileStorage() {
      // A new storage object is made on every call from the single cached Application.
      return GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(module, applicationProvider.get());
    }

    @Override
    public FileIOProcessor provideFileIOProcessor() {
      return fileIOProcessorProvider.get();
    }

    @Override
    public ImageFileIOProcessor provideImageFileIOProcessor() {
      // Each call returns a new wrapper around the one shared FileIOProcessor.
      return GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory.provideImageFileIOProcessor(module, fileIOProcessorProvider.get());
    }

    @Override
    public CameraUiSettings provideCameraUiSettings() {
      // Needs only the module, so every call goes straight to the module with no cached input.
      return GalleroBarcodeScannerSDKModule_ProvideCameraUiSettingsFactory.provideCameraUiSettings(module);
    }

    @Override
    public PdfImagesExtractor providePdfImagesExtractor() {
      // Two cached dependencies are read in order, FileIOProcessor and then Application, and
      // passed to a new extractor on each call.
      return GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory.providePdfImagesExtractor(module, fileIOProcessorProvider.get(), applicationProvider.get());
    }

    @Override
    public Context provideContext() {
      return contextProvider.get();
    }

    @Override
    public Application provideApplication() {
      return applicationProvider.get();
    }
  }
}
