/*
 * Supplies PageFactory objects by resolving a BitmapLruCache and a PageStoreStrategy from their
 * providers and passing both to SdkModule.providePageFactory. Each get() call resolves both
 * providers and calls the module again, because this class keeps no built instance. The static
 * methods let the same steps run with or without a factory object. A null result from the module
 * becomes a NullPointerException instead of being returned.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageFactory;
import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.util.bitmap.BitmapLruCache;

import javax.inject.Provider;

public final class PageFactoryFactory implements Factory<PageFactory> {
  private final SdkModule module;

  private final Provider<BitmapLruCache> bitmapLruCacheProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  public PageFactoryFactory(SdkModule module, Provider<BitmapLruCache> bitmapLruCacheProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.module = module;
    this.bitmapLruCacheProvider = bitmapLruCacheProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public PageFactory get() {
    return provideInstance(module, bitmapLruCacheProvider, pageStoreStrategyProvider);
  }

  public static PageFactory provideInstance(SdkModule module,
      Provider<BitmapLruCache> bitmapLruCacheProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // The cache provider is resolved before the strategy provider, since Java evaluates arguments
    // left to right. If either provider throws, the module is never called.
    return proxyProvidePageFactory(module, bitmapLruCacheProvider.get(),
        pageStoreStrategyProvider.get());
  }

  public static PageFactoryFactory create(SdkModule module,
      Provider<BitmapLruCache> bitmapLruCacheProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new PageFactoryFactory(module, bitmapLruCacheProvider, pageStoreStrategyProvider);
  }

  public static PageFactory proxyProvidePageFactory(SdkModule instance,
      BitmapLruCache bitmapLruCache,
      PageStoreStrategy pageStoreStrategy) {
    return Preconditions.checkNotNull(
        instance.providePageFactory(bitmapLruCache, pageStoreStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
