/*
 * Supplies the UI Scheduler to Dagger from an RXModule instance. get() goes through
 * provideInstance to the static proxy, which calls the module's provider method.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory
    implements Factory<Scheduler> {
  private final RXModule module;

  public RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory(RXModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(RXModule module) {
    return proxyProvideUiScheduler$rtu_ui_base_release(module);
  }

  public static RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory create(RXModule module) {
    return new RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory(module);
  }

  /**
   * A null from the module makes checkNotNull throw here with the fixed message, so no null
   * Scheduler ever leaves this factory.
   */
  public static Scheduler proxyProvideUiScheduler$rtu_ui_base_release(RXModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUiScheduler$rtu_ui_base_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
