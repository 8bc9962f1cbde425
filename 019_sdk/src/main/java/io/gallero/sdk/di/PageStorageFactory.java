/*
 * Obtains a PageStorage from PageStorageModule.createPageStorage, feeding it the
 * PageStorageSettings resolved from a provider; get() repeats the settings lookup and the module
 * call every time.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

public final class PageStorageFactory implements Factory<PageStorage> {
  private final PageStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public PageStorageFactory(PageStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public PageStorage get() {
    return createInstance(module, pageStorageSettingsProvider);
  }

  public static PageStorage createInstance(PageStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    // Settings are resolved before the module is invoked, so a failing settings provider stops
    // creation.
    return createPageStorage(module, pageStorageSettingsProvider.get());
  }

  /**
   * Only stores the module and the provider; nothing is built until get().
   */
  public static PageStorageFactory create(PageStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new PageStorageFactory(module, pageStorageSettingsProvider);
  }

  public static PageStorage createPageStorage(PageStorageModule instance,
      PageStorageSettings pageStorageSettings) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(instance.createPageStorage(pageStorageSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
