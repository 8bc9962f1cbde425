/*
 * Obtains a LegacyPageStorage from SdkStorageModule.provideLegacyPageStorage, whose only input is
 * PageStorageSettings supplied through a provider. Each get() reads the settings provider, calls
 * the module and rejects a null result. PageStorageSettings is also taken by the
 * DocumentPageStorage and DocumentPageStorageProcessor factories.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.page.PageStorageSettings;
import io.gallero.sdk.persistence.page.legacy.LegacyPageStorage;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkStorageModule_ProvideLegacyPageStorageFactory implements Factory<LegacyPageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvideLegacyPageStorageFactory(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  public static SdkStorageModule_ProvideLegacyPageStorageFactory create(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvideLegacyPageStorageFactory(module, pageStorageSettingsProvider);
  }

  public static LegacyPageStorage provideLegacyPageStorage(SdkStorageModule instance,
      PageStorageSettings pageStorageSettings) {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException instead
    // of passing null on to the legacy PageFileStorage factory that takes this type.
    return Preconditions.checkNotNullFromProvides(instance.provideLegacyPageStorage(pageStorageSettings));
  }

  @Override
  public LegacyPageStorage get() {
    return provideLegacyPageStorage(module, pageStorageSettingsProvider.get());
  }
}
