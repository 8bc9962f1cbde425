/*
 * Gives Dagger access to GalleroBarcodeScannerSDKModule.providePdfImagesExtractor. get() takes the
 * Application from applicationProvider, and the static helper passes it to the module and rejects
 * a null result with NullPointerException. No scope is recorded, so every get() asks the module
 * for a new extractor rather than reusing an earlier one.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.pdf.PdfImagesExtractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory implements Factory<PdfImagesExtractor> {
  private final GalleroBarcodeScannerSDKModule module;

  // Read lazily on each get(), so no Application is requested until an extractor is needed.
  private final Provider<Application> applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PdfImagesExtractor get() {
    return providePdfImagesExtractor(module, applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvidePdfImagesExtractorFactory(module, applicationProvider);
  }

  public static PdfImagesExtractor providePdfImagesExtractor(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    // The static helper can be called directly with any module and Application; it applies the
    // same non-null check as get().
    return Preconditions.checkNotNullFromProvides(instance.providePdfImagesExtractor(application));
  }
}
