/*
 * Makes an ImageFileIOProcessor by taking a FileIOProcessor from fileIOProcessorProvider and
 * passing it to the module's provideImageFileIOProcessor, with a non-null check on the result. No
 * scope is recorded, so each get() asks the module for a new ImageFileIOProcessor. Whether the
 * FileIOProcessor behind them is shared is decided by the provider given to create().
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory implements Factory<ImageFileIOProcessor> {
  private final GalleroBarcodeScannerSDKModule module;

  // Fetched on every get() rather than once, so it follows whatever scope the supplied provider
  // applies.
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory(
      GalleroBarcodeScannerSDKModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public ImageFileIOProcessor get() {
    return provideImageFileIOProcessor(module, fileIOProcessorProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideImageFileIOProcessorFactory(module, fileIOProcessorProvider);
  }

  public static ImageFileIOProcessor provideImageFileIOProcessor(
      GalleroBarcodeScannerSDKModule instance, FileIOProcessor fileIOProcessor) {
    // A null from the module fails here as NullPointerException, not later where the processor is
    // used.
    return Preconditions.checkNotNullFromProvides(instance.provideImageFileIOProcessor(fileIOProcessor));
  }
}
