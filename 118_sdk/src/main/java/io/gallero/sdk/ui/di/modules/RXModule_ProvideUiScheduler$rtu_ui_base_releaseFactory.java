/*
 * Supplies the UI Scheduler from an RXModule as a Factory. Each get() asks the module again with
 * no caching here, so whether the same instance comes back depends on the module.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

@DaggerGenerated
public final class RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory implements Factory<Scheduler> {
  private final RXModule module;

  public RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory(RXModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideUiScheduler$rtu_ui_base_release(module);
  }

  public static RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory create(RXModule module) {
    return new RXModule_ProvideUiScheduler$rtu_ui_base_releaseFactory(module);
  }

  /**
   * A null from the module raises an exception here instead of reaching the class that receives
   * the scheduler.
   */
  public static Scheduler provideUiScheduler$rtu_ui_base_release(RXModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUiScheduler$rtu_ui_base_release());
  }
}
