/*
 * Produces PageFileStorage from three dependencies: a PageStorageProcessor, a PageStorage and a
 * FileIOProcessor. On each get(), the three providers are queried in that order. Their results are
 * passed in the same order to the module's providePageFileStorage method, whose result must not be
 * null. The static create method builds the factory from providers. The static
 * providePageFileStorage method serves callers that already hold the three objects.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class SdkStorageModule_ProvidePageFileStorageFactory implements Factory<PageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvidePageFileStorageFactory(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  @Override
  public PageFileStorage get() {
    // The providers are evaluated left to right at call time. Any construction cost or exception
    // in one of the three dependencies therefore surfaces during this get(), not when the factory
    // is created.
    return providePageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get(), fileIOProcessorProvider.get());
  }

  public static SdkStorageModule_ProvidePageFileStorageFactory create(SdkStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvidePageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider);
  }

  public static PageFileStorage providePageFileStorage(SdkStorageModule instance,
      PageStorageProcessor pageStorageProcessor, PageStorage pageStorage,
      FileIOProcessor fileIOProcessor) {
    // A null from the module method throws a NullPointerException instead of yielding a storage
    // object.
    return Preconditions.checkNotNullFromProvides(instance.providePageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor));
  }
}
