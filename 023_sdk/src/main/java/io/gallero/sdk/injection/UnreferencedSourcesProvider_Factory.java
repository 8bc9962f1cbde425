/*
 * Adapts GalleroSdkModule.provideUnreferencedSourcesProvider to the Factory interface, building an
 * UnreferencedSourcesProvider from a PageStoreStrategy. get() passes the module and provider to
 * provideInstance, which resolves the strategy and calls the module through
 * proxyProvideUnreferencedSourcesProvider. create() stores the same inputs in a new factory for
 * wiring into the graph.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.persistence.cleanup.UnreferencedSourcesProvider;

import javax.inject.Provider;

/**
 * Dagger factory over GalleroSdkModule.provideUnreferencedSourcesProvider. It is unscoped here, so
 * each get() produces a fresh result.
 */
public final class UnreferencedSourcesProvider_Factory
    implements Factory<UnreferencedSourcesProvider> {
  private final GalleroSdkModule module;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  public UnreferencedSourcesProvider_Factory(
      GalleroSdkModule module, Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.module = module;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public UnreferencedSourcesProvider get() {
    return provideInstance(module, pageStoreStrategyProvider);
  }

  public static UnreferencedSourcesProvider provideInstance(
      GalleroSdkModule module, Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // The strategy is fetched from its provider on each call, so whether it is shared depends on
    // that provider's scope.
    return proxyProvideUnreferencedSourcesProvider(module, pageStoreStrategyProvider.get());
  }

  public static UnreferencedSourcesProvider_Factory create(
      GalleroSdkModule module, Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new UnreferencedSourcesProvider_Factory(module, pageStoreStrategyProvider);
  }

  public static UnreferencedSourcesProvider proxyProvideUnreferencedSourcesProvider(
      GalleroSdkModule instance, PageStoreStrategy pageStoreStrategy) {
    // A null from the module raises a NullPointerException with this message rather than being
    // handed to callers.
    return Preconditions.checkNotNull(instance.provideUnreferencedSourcesProvider(pageStoreStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
