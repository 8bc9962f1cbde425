/*
 * Exposes the module's barcode document parser provision as a Factory for the dependency graph.
 * Both get() and the component call the static galleroBarcodeDocumentParser, which asks the module
 * directly and rejects a null result, so nothing is cached here.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.barcode.IBarcodeDocumentParserFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory implements Factory<IBarcodeDocumentParserFactory> {
  private final GalleroBarcodeScannerSDKModule module;

  public GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory(
      GalleroBarcodeScannerSDKModule module) {
    this.module = module;
  }

  @Override
  public IBarcodeDocumentParserFactory get() {
    // Each call asks the module again, so whether callers share one parser factory depends only on
    // the module.
    return galleroBarcodeDocumentParser(module);
  }

  public static GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory create(
      GalleroBarcodeScannerSDKModule module) {
    return new GalleroBarcodeScannerSDKModule_GalleroBarcodeDocumentParserFactory(module);
  }

  public static IBarcodeDocumentParserFactory galleroBarcodeDocumentParser(
      GalleroBarcodeScannerSDKModule instance) {
    // checkNotNullFromProvides throws if the module's method returns null.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDocumentParser());
  }
}
