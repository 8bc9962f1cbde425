/*
 * Produces a PageFileStorage by handing a PageStorageProcessor and a PageStorage to
 * PageStorageModule.createPageFileStorage. The instance get() path resolves both inputs from
 * providers each time, while the static createPageFileStorage path takes them ready-made. Both
 * paths reject a null result from the module.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;

import javax.inject.Provider;

public final class PageFileStorageFactory implements Factory<PageFileStorage> {
  /**
   * Module that holds the actual construction logic; the same instance serves every get() call.
   */
  private final PageStorageModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  public PageFileStorageFactory(
      PageStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
  }

  @Override
  public PageFileStorage get() {
    // Builds a fresh storage object on each call unless the module itself reuses one.
    return createInstance(module, pageStorageProcessorProvider, pageStorageProvider);
  }

  public static PageFileStorage createInstance(
      PageStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    // The processor provider is queried before the storage provider.
    return createPageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get());
  }

  public static PageFileStorageFactory create(PageStorageModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    return new PageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider);
  }

  public static PageFileStorage createPageFileStorage(PageStorageModule instance,
      PageStorageProcessor pageStorageProcessor, PageStorage pageStorage) {
    // A null from the module fails here with a NullPointerException carrying this message instead
    // of being passed on.
    return Preconditions.checkNotNull(instance.createPageFileStorage(pageStorageProcessor, pageStorage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
