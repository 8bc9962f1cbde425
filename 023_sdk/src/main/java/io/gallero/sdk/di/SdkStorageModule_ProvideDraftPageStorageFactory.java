/*
 * Supplies DraftPageStorage by asking the settings provider for a PageStorageSettings on every
 * get() and passing it to the module's provideDraftPageStorage method. The settings are resolved
 * only when an instance is requested, not when the factory is created.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

@DaggerGenerated
public final class SdkStorageModule_ProvideDraftPageStorageFactory implements Factory<DraftPageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvideDraftPageStorageFactory(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public DraftPageStorage get() {
    // Each call resolves the settings provider again, so what it returns decides whether settings
    // objects are shared between storages.
    return provideDraftPageStorage(module, pageStorageSettingsProvider.get());
  }

  public static SdkStorageModule_ProvideDraftPageStorageFactory create(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvideDraftPageStorageFactory(module, pageStorageSettingsProvider);
  }

  public static DraftPageStorage provideDraftPageStorage(SdkStorageModule instance,
      PageStorageSettings pageStorageSettings) {
    // A null return from the module is rejected with a NullPointerException, so injection sites do
    // not receive null storage.
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageStorage(pageStorageSettings));
  }
}
