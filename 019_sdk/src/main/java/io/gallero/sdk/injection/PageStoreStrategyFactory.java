/*
 * Supplies PageStoreStrategy objects by passing an Application and a SharedPreferences, each taken
 * from its provider, to SdkModule.providePageStoreStrategy. get(), provideInstance and
 * proxyProvidePageStoreStrategy form one chain: resolve the providers, call the module, reject
 * null. No result is kept, so each get() asks both providers and the module again.
 */
package io.gallero.sdk.injection;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class PageStoreStrategyFactory implements Factory<PageStoreStrategy> {
  private final SdkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public PageStoreStrategyFactory(SdkModule module, Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PageStoreStrategy get() {
    return provideInstance(module, applicationProvider, preferencesProvider);
  }

  public static PageStoreStrategy provideInstance(SdkModule module,
      Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    // The application is resolved before the preferences. If either provider throws, the module is
    // not called.
    return proxyProvidePageStoreStrategy(module, applicationProvider.get(), preferencesProvider.get());
  }

  public static PageStoreStrategyFactory create(SdkModule module,
      Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    return new PageStoreStrategyFactory(module, applicationProvider, preferencesProvider);
  }

  public static PageStoreStrategy proxyProvidePageStoreStrategy(SdkModule instance,
      Application application, SharedPreferences preferences) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(
        instance.providePageStoreStrategy(application, preferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
