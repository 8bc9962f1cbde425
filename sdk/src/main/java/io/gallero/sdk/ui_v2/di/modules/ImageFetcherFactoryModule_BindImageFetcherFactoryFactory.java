/*
 * Adapts the module's image fetcher factory binding to Dagger's Factory interface: get() pulls a
 * FileIOProcessor from its provider and hands it to the module method, and the static helper
 * checks that the module did not return null. The static create and bindImageFetcherFactory
 * members let other code build the factory or call the binding directly without an instance.
 */
package io.gallero.sdk.ui_v2.di.modules;

import coil.fetch.Fetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri;

/**
 * Supplies the Coil fetcher factory for GalleroImageUri values. This class keeps no instance of
 * its own, so every get() asks the module again.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ImageFetcherFactoryModule_BindImageFetcherFactoryFactory implements Factory<Fetcher.Factory<GalleroImageUri>> {
  private final ImageFetcherFactoryModule module;

  // Resolved afresh on each get(), so the lifetime of the FileIOProcessor is decided by this
  // provider, not by this class.
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public ImageFetcherFactoryModule_BindImageFetcherFactoryFactory(ImageFetcherFactoryModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public Fetcher.Factory<GalleroImageUri> get() {
    return bindImageFetcherFactory(module, fileIOProcessorProvider.get());
  }

  public static ImageFetcherFactoryModule_BindImageFetcherFactoryFactory create(
      ImageFetcherFactoryModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new ImageFetcherFactoryModule_BindImageFetcherFactoryFactory(module, fileIOProcessorProvider);
  }

  public static Fetcher.Factory<GalleroImageUri> bindImageFetcherFactory(ImageFetcherFactoryModule instance,
      FileIOProcessor fileIOProcessor) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // null fetcher factory fails here rather than at the point where it is used.
    return Preconditions.checkNotNullFromProvides(instance.bindImageFetcherFactory(fileIOProcessor));
  }
}
