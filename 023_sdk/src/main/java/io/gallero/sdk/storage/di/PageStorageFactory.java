/*
 * Supplies PageStorage to Dagger by resolving a PageStorageSettings and passing it to
 * CoreModule.providePageStorage. get routes through provideInstance to proxyProvidePageStorage, so
 * each get resolves the settings provider once and calls the module once.
 */
package io.gallero.sdk.storage.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

public final class PageStorageFactory implements Factory<PageStorage> {
  private final CoreModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public PageStorageFactory(CoreModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public PageStorage get() {
    return provideInstance(module, pageStorageSettingsProvider);
  }

  public static PageStorage provideInstance(CoreModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    // The settings are fetched here, at call time, not when the factory is built.
    return proxyProvidePageStorage(module, pageStorageSettingsProvider.get());
  }

  public static PageStorageFactory create(CoreModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new PageStorageFactory(module, pageStorageSettingsProvider);
  }

  /** Proxies {@link CoreModule#providePageStorage(PageStorageSettings)}. */
  public static PageStorage proxyProvidePageStorage(
      CoreModule instance, PageStorageSettings pageStorageSettings) {
    // A null PageStorage from the module fails here with a NullPointerException using this
    // message, so callers of get never receive null.
    return Preconditions.checkNotNull(
        instance.providePageStorage(pageStorageSettings),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
