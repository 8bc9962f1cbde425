/*
 * Supplies the background Scheduler to Dagger by delegating to an RXModule instance. get() goes
 * through provideInstance to the static proxy, which calls the module's provider method and checks
 * the result is not null. create() wraps a module in a new factory.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory
    implements Factory<Scheduler> {
  private final RXModule module;

  public RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory(RXModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(RXModule module) {
    return proxyProvideBackgroundTaskScheduler$rtu_ui_base_release(module);
  }

  public static RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory create(
      RXModule module) {
    return new RXModule_ProvideBackgroundTaskScheduler$rtu_ui_base_releaseFactory(module);
  }

  public static Scheduler proxyProvideBackgroundTaskScheduler$rtu_ui_base_release(
      RXModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException here with this
    // message, so the fault shows up at the provider and not later where the Scheduler is used.
    return Preconditions.checkNotNull(
        instance.provideBackgroundTaskScheduler$rtu_ui_base_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
