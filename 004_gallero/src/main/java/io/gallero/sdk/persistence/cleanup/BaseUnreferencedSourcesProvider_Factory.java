/*
 * Creates BaseUnreferencedSourcesProvider objects for Dagger, either through a held
 * PageStoreStrategy provider or from a strategy passed in directly.
 */
package io.gallero.sdk.persistence.cleanup;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class BaseUnreferencedSourcesProvider_Factory implements Factory<BaseUnreferencedSourcesProvider> {
  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  public BaseUnreferencedSourcesProvider_Factory(Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public BaseUnreferencedSourcesProvider get() {
    // Each get() resolves the strategy provider again and builds a new provider object; whether
    // the strategy instance is shared depends on how that binding is scoped.
    return provideInstance(pageStoreStrategyProvider);
  }

  public static BaseUnreferencedSourcesProvider provideInstance(
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new BaseUnreferencedSourcesProvider(pageStoreStrategyProvider.get());
  }

  public static BaseUnreferencedSourcesProvider_Factory create(
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new BaseUnreferencedSourcesProvider_Factory(pageStoreStrategyProvider);
  }

  /**
   * Skips the Provider lookup for callers that already hold a strategy.
   */
  public static BaseUnreferencedSourcesProvider newBaseUnreferencedSourcesProvider(
      PageStoreStrategy pageStoreStrategy) {
    return new BaseUnreferencedSourcesProvider(pageStoreStrategy);
  }
}
