/*
 * Supplies the background-task Scheduler from an RXModule as a Factory. get() delegates to the
 * static provider, which calls the module's method and passes the result through
 * Preconditions.checkNotNullFromProvides.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

@DaggerGenerated
public final class RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory implements Factory<Scheduler> {
  private final RXModule module;

  public RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory(RXModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideBackgroundTaskScheduler$rtu_ui_base_release(module);
  }

  public static RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory create(
      RXModule module) {
    return new RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory(module);
  }

  /**
   * Static, so a caller that already holds the module can get the scheduler without building a
   * factory. A null from the module throws here instead of being injected.
   */
  public static Scheduler provideBackgroundTaskScheduler$rtu_ui_base_release(RXModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBackgroundTaskScheduler$rtu_ui_base_release());
  }
}
