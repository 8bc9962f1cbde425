/*
 * Exposes PageStorageModule.provideStorageSettings as a Dagger Factory, with get() calling the
 * module each time and rejecting a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorageSettings;

public final class PageStorageSettingsFactory implements Factory<PageStorageSettings> {
  private final PageStorageModule module;

  public PageStorageSettingsFactory(PageStorageModule module) {
    this.module = module;
  }

  @Override
  public PageStorageSettings get() {
    return createInstance(module);
  }

  public static PageStorageSettings createInstance(PageStorageModule module) {
    // Adds no logic beyond forwarding to the null-checked helper below.
    return provideStorageSettings(module);
  }

  public static PageStorageSettingsFactory create(PageStorageModule module) {
    return new PageStorageSettingsFactory(module);
  }

  public static PageStorageSettings provideStorageSettings(PageStorageModule instance) {
    // A null return from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideStorageSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
