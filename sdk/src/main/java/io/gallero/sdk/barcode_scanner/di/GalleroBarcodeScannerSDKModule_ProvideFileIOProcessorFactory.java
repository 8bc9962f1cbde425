/*
 * Links GalleroBarcodeScannerSDKModule.provideFileIOProcessor to Dagger. get() takes the
 * Application from applicationProvider, and the static helper passes it to the module and throws
 * NullPointerException on a null result. The binding is recorded as Singleton scoped, but this
 * class caches nothing, so each get() reaches the module again. The ImageFileIOProcessor factory
 * takes a FileIOProcessor provider as its input.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory implements Factory<FileIOProcessor> {
  private final GalleroBarcodeScannerSDKModule module;

  // Read inside get(), not at construction, so the Application is only requested when a processor
  // is actually built.
  private final Provider<Application> applicationProvider;

  public GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public FileIOProcessor get() {
    return provideFileIOProcessor(module, applicationProvider.get());
  }

  public static GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory create(
      GalleroBarcodeScannerSDKModule module, Provider<Application> applicationProvider) {
    return new GalleroBarcodeScannerSDKModule_ProvideFileIOProcessorFactory(module, applicationProvider);
  }

  public static FileIOProcessor provideFileIOProcessor(GalleroBarcodeScannerSDKModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileIOProcessor(application));
  }
}
