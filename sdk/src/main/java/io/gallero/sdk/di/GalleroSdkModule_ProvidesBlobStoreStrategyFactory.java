/*
 * Supplies the BlobStoreStrategy by passing the Application and a SharedPreferences instance to
 * the module's providesBlobStoreStrategy. get() resolves the Application first, then the
 * preferences. It returns the module's result once the static helper has null-checked it. Because
 * the binding is unscoped, each get() calls the module anew.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class GalleroSdkModule_ProvidesBlobStoreStrategyFactory implements Factory<BlobStoreStrategy> {
  public final GalleroSdkModule module;

  public final Provider<Application> applicationProvider;

  /**
   * The provider, not this class, decides which SharedPreferences instance is passed on.
   */
  public final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvidesBlobStoreStrategyFactory(
      GalleroSdkModule module, Provider<Application> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BlobStoreStrategy get() {
    // Both values are resolved on every call, so nothing from an earlier get() is reused.
    return providesBlobStoreStrategy(module, applicationProvider.get(), preferencesProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlobStoreStrategyFactory create(GalleroSdkModule module,
      Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    // Creates a factory only; neither provider is queried yet.
    return new GalleroSdkModule_ProvidesBlobStoreStrategyFactory(module, applicationProvider, preferencesProvider);
  }

  /**
   * Throws NullPointerException if the module's providesBlobStoreStrategy returns null.
   */
  public static BlobStoreStrategy providesBlobStoreStrategy(GalleroSdkModule instance,
      Application application, SharedPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(
        instance.providesBlobStoreStrategy(application, preferences));
  }
}
