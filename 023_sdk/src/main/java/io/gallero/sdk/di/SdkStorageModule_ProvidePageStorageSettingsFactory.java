/*
 * Supplies PageStorageSettings without any injected inputs. Each get() calls the module's
 * providePageStorageSettings directly and fails with a NullPointerException if that returns null.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorageSettings;

@DaggerGenerated
public final class SdkStorageModule_ProvidePageStorageSettingsFactory implements Factory<PageStorageSettings> {
  private final SdkStorageModule module;

  public SdkStorageModule_ProvidePageStorageSettingsFactory(SdkStorageModule module) {
    this.module = module;
  }

  @Override
  public PageStorageSettings get() {
    return providePageStorageSettings(module);
  }

  public static SdkStorageModule_ProvidePageStorageSettingsFactory create(SdkStorageModule module) {
    return new SdkStorageModule_ProvidePageStorageSettingsFactory(module);
  }

  /**
   * This static entry point lets a component obtain the settings from the module without
   * allocating this factory.
   */
  public static PageStorageSettings providePageStorageSettings(SdkStorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePageStorageSettings());
  }
}
