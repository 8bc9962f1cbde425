/*
 * Supplies PageStorageSettings to Dagger straight from CoreModule.providePageStorageSettings. This
 * factory takes no provider inputs, only the module held from construction.
 */
package io.gallero.sdk.storage.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorageSettings;

public final class PageStorageSettingsFactory implements Factory<PageStorageSettings> {
  private final CoreModule module;

  public PageStorageSettingsFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public PageStorageSettings get() {
    return provideInstance(module);
  }

  public static PageStorageSettings provideInstance(CoreModule module) {
    return proxyProvidePageStorageSettings(module);
  }

  public static PageStorageSettingsFactory create(CoreModule module) {
    return new PageStorageSettingsFactory(module);
  }

  /** Proxies {@link CoreModule#providePageStorageSettings()}. */
  public static PageStorageSettings proxyProvidePageStorageSettings(CoreModule instance) {
    // Each get calls the module anew. A null result is rejected with a NullPointerException and
    // this message rather than returned.
    return Preconditions.checkNotNull(
        instance.providePageStorageSettings(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
