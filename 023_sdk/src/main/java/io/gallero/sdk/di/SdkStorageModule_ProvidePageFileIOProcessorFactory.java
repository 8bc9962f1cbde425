/*
 * Supplies PageFileIOProcessor instances to a Dagger object graph by taking PageStorageSettings
 * from a provider and handing them to SdkStorageModule's providePageFileIOProcessor method. get()
 * and the static helper share one path, so both apply the same null check.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.PageFileIOProcessor;

import javax.inject.Provider;

public final class SdkStorageModule_ProvidePageFileIOProcessorFactory implements Factory<PageFileIOProcessor> {
  private final SdkStorageModule module;

  /**
   * Each get() reads this provider again, so whether the settings object is shared or fresh
   * depends on the provider, not this class.
   */
  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvidePageFileIOProcessorFactory(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public PageFileIOProcessor get() {
    // Nothing is cached here, so every call runs the module method again.
    return providePageFileIOProcessor(module, pageStorageSettingsProvider.get());
  }

  public static SdkStorageModule_ProvidePageFileIOProcessorFactory create(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvidePageFileIOProcessorFactory(module, pageStorageSettingsProvider);
  }

  public static PageFileIOProcessor providePageFileIOProcessor(SdkStorageModule instance,
      PageStorageSettings pageStorageSettings) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null to the caller.
    return Preconditions.checkNotNull(instance.providePageFileIOProcessor(pageStorageSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
