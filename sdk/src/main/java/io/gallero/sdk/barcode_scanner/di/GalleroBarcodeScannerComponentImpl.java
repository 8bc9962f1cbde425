/*
 * Implements the barcode scanner component by connecting an AndroidModule and a
 * GalleroBarcodeScannerSDKModule. The constructor builds five providers once, each wrapped in
 * DoubleCheck, so the first get() creates the value and later calls return that same instance. The
 * remaining accessors have no provider and call the module every time. Values from the cached
 * providers, such as the Application, are passed into those uncached calls.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableSet;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;
import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

public final class GalleroBarcodeScannerComponentImpl implements GalleroBarcodeScannerSDKComponent {
  /**
   * Kept for the uncached accessors, which call into the module on every request instead of going
   * through a provider.
   */
  public final GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModule;

  public Provider<Application> providesApplicationProvider;

  public Provider<SapManager> providesSapManagerProvider;

  public Provider<FileIOProcessor> provideFileIOProcessorProvider;

  public Provider<Context> providesContextProvider;

  public Provider<ResultStorage<Object>> provideBarcodeScannerUiResultInternalLruStorageProvider;

  public GalleroBarcodeScannerComponentImpl(AndroidModule androidModuleParam, GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModuleParam) {
    this.galleroBarcodeScannerSDKModule = galleroBarcodeScannerSDKModuleParam;
    // The providers stay null until initialize runs, so every accessor depends on this call having
    // finished in the constructor.
    initialize(androidModuleParam, galleroBarcodeScannerSDKModuleParam);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AndroidModule androidModuleParam,
      final GalleroBarcodeScannerSDKModule galleroBarcodeScannerSDKModuleParam) {
    // Built first because the SapManager and FileIOProcessor providers below take it as a
    // dependency. Creating them before it would pass a null provider.
    this.providesApplicationProvider = DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModuleParam));
    this.providesSapManagerProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvidesSapManagerFactory.create(galleroBarcodeScannerSDKModuleParam, providesApplicationProvider));
    this.provideFileIOProcessorProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory.create(galleroBarcodeScannerSDKModuleParam, providesApplicationProvider));
    this.providesContextProvider = DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModuleParam));
    // Cached here, so every resultRepositories() call wraps the same storage instance.
    this.provideBarcodeScannerUiResultInternalLruStorageProvider = DoubleCheck.provider(GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalLruStorageFactory.create(galleroBarcodeScannerSDKModuleParam));
  }

  @Override
  public SapManager sapManager() {
    return providesSapManagerProvider.get();
  }

  @Override
  public IBarcodeScannerFactory barcodeScannerFactory() {
    return GalleroBarcodeScannerSDKModule_GalleroBarcodeScannerFactory.galleroBarcodeScanner(galleroBarcodeScannerSDKModule);
  }

  @Override
  public IBarcodeDocumentParserFactory barcodeDocumentParserFactory() {
    return GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(galleroBarcodeScannerSDKModule);
  }

  @Override
  public BarcodeFileStorage provideBarcodeFileStorage() {
    // The storage is not cached, so each call asks the module again using the single cached
    // Application.
    return GalleroBarcodeScannerSDKModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(galleroBarcodeScannerSDKModule, providesApplicationProvider.get());
  }

  @Override
  public FileIOProcessor provideFileIOProcessor() {
    return provideFileIOProcessorProvider.get();
  }

  @Override
  public ImageFileIOProcessor provideImageFileIOProcessor() {
    // Only the FileIOProcessor is shared. The ImageFileIOProcessor around it is requested from the
    // module on every call.
    return GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory.provideImageFileIOProcessor(galleroBarcodeScannerSDKModule, provideFileIOProcessorProvider.get());
  }

  @Override
  public PdfImagesExtractor providePdfImagesExtractor() {
    // Not cached: each call returns whatever the module builds from the cached Application.
    return GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory.providePdfImagesExtractor(galleroBarcodeScannerSDKModule, providesApplicationProvider.get());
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
  public Set resultRepositories() {
    // Returns a one-element immutable set. Its repository is freshly requested from the module on
    // each call, but it always wraps a set holding the same cached LRU storage. For example, two
    // calls give two repository instances that share one storage.
    return ImmutableSet.of(GalleroBarcodeScannerSDKModule_ProvideBarcodeScannerUiResultInternalRepositoryFactory.provideBarcodeScannerUiResultInternalRepository(galleroBarcodeScannerSDKModule, ImmutableSet.<ResultStorage<Object>>of(provideBarcodeScannerUiResultInternalLruStorageProvider.get())));
  }
}
