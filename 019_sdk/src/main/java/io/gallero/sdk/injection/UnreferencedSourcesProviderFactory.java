/*
 * Supplies the UnreferencedSourcesProvider binding by passing the PageStoreStrategy from one
 * Provider to SdkModule.provideUnreferencedSourcesProvider. get reads the stored provider, and the
 * static provideInstance reads one passed in. Both throw NullPointerException when the module
 * returns null.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.persistence.cleanup.UnreferencedSourcesProvider;

import javax.inject.Provider;

public final class UnreferencedSourcesProviderFactory implements Factory<UnreferencedSourcesProvider> {
  private final SdkModule module;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  public UnreferencedSourcesProviderFactory(
      SdkModule module, Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.module = module;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public UnreferencedSourcesProvider get() {
    // The PageStoreStrategy is fetched anew on each call, so any sharing of it depends on its
    // provider.
    return Preconditions.checkNotNull(
        module.provideUnreferencedSourcesProvider(pageStoreStrategyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UnreferencedSourcesProvider provideInstance(
      SdkModule module, Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // Static counterpart of get, routed through the proxy so the null check still applies.
    return proxyProvideUnreferencedSourcesProvider(module, pageStoreStrategyProvider.get());
  }

  public static UnreferencedSourcesProviderFactory create(
      SdkModule module, Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // Stores the module and provider; nothing is resolved until a later get.
    return new UnreferencedSourcesProviderFactory(module, pageStoreStrategyProvider);
  }

  /** Proxies {@link SdkModule#provideUnreferencedSourcesProvider(PageStoreStrategy)}. */
  public static UnreferencedSourcesProvider proxyProvideUnreferencedSourcesProvider(
      SdkModule instance, PageStoreStrategy pageStoreStrategy) {
    // Turns a null from the module into a NullPointerException with the message.
    return Preconditions.checkNotNull(
        instance.provideUnreferencedSourcesProvider(pageStoreStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
