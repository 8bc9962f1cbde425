/*
 * Supplies PageFileStorage to Dagger by delegating to CoreModule.providePageFileStorage with a
 * resolved PageStorageProcessor and PageStorage. get passes the held module and providers to
 * provideInstance, which resolves both providers and hands them to proxyProvidePageFileStorage.
 * That method calls the module and rejects a null result. The module is called again on every get,
 * so any reuse of instances is up to the module or the caller.
 */
package io.gallero.sdk.storage.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;

import javax.inject.Provider;

public final class PageFileStorageFactory implements Factory<PageFileStorage> {
  private final CoreModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  public PageFileStorageFactory(CoreModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
  }

  @Override
  public PageFileStorage get() {
    return provideInstance(module, pageStorageProcessorProvider, pageStorageProvider);
  }

  public static PageFileStorage provideInstance(CoreModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    // The processor provider is resolved before the storage provider, following argument order.
    return proxyProvidePageFileStorage(
        module, pageStorageProcessorProvider.get(), pageStorageProvider.get());
  }

  public static PageFileStorageFactory create(CoreModule module,
      Provider<PageStorageProcessor> pageStorageProcessorProvider,
      Provider<PageStorage> pageStorageProvider) {
    return new PageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider);
  }

  /** Proxies {@link CoreModule#providePageFileStorage(PageStorageProcessor, PageStorage)}. */
  public static PageFileStorage proxyProvidePageFileStorage(
      CoreModule instance, PageStorageProcessor pageStorageProcessor, PageStorage pageStorage) {
    // If the module returns null, this throws a NullPointerException carrying the message below
    // instead of returning null.
    return Preconditions.checkNotNull(
        instance.providePageFileStorage(pageStorageProcessor, pageStorage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
