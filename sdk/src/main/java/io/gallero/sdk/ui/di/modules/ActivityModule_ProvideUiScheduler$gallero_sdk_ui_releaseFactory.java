/*
 * Exposes the ActivityModule's UI Scheduler as a Factory. get() asks the module on every call and
 * rejects a null result with NullPointerException. The static proxy performs the same checked call
 * on any module it is handed.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ActivityModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory implements Factory<Scheduler> {
  private final ActivityModule module;

  public ActivityModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideUiScheduler$gallero_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory create(ActivityModule module) {
    // The module reference is stored unchecked, so a null module surfaces as a
    // NullPointerException only on the first get().
    return new ActivityModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory(module);
  }

  /** Proxies {@link ActivityModule#provideUiScheduler$gallero_sdk_ui_release()}. */
  public static Scheduler proxyProvideUiScheduler$gallero_sdk_ui_release(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUiScheduler$gallero_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
