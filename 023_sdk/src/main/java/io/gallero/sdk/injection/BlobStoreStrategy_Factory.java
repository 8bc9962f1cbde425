/*
 * Adapts the module method that builds a BlobStoreStrategy to the Factory interface, feeding it
 * the application and shared preferences. get() hands the stored module and providers to
 * provideInstance, which resolves both providers and calls proxyProvideBlobStoreStrategy. That
 * proxy invokes the module and rejects a null result. The static entry points let callers either
 * wrap providers with create() or reach the module directly with values already resolved.
 */
package io.gallero.sdk.injection;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

/**
 * Dagger factory that delegates to GalleroSdkModule.provideBlobStoreStrategy. It is unscoped here,
 * so each get() calls the module method again.
 */
public final class BlobStoreStrategy_Factory implements Factory<BlobStoreStrategy> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public BlobStoreStrategy_Factory(
      GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BlobStoreStrategy get() {
    return provideInstance(module, applicationProvider, preferencesProvider);
  }

  public static BlobStoreStrategy provideInstance(
      GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // The application is resolved before the preferences, matching the parameter order of the
    // module method.
    return proxyProvideBlobStoreStrategy(
        module, applicationProvider.get(), preferencesProvider.get());
  }

  public static BlobStoreStrategy_Factory create(
      GalleroSdkModule module,
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new BlobStoreStrategy_Factory(module, applicationProvider, preferencesProvider);
  }

  public static BlobStoreStrategy proxyProvideBlobStoreStrategy(
      GalleroSdkModule instance,
      Application application,
      SharedPreferences preferences) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null, so a null strategy fails at injection time rather than at first use.
    return Preconditions.checkNotNull(instance.provideBlobStoreStrategy(application, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
