/*
 * Exposes the ActivityModule's background-task Scheduler as a Factory. get() calls the module on
 * every request and throws NullPointerException with the message below if the module returns null.
 * Caching happens only when a caller wraps this factory, as DaggerActivityComponent does with
 * DoubleCheck.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ActivityModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory implements Factory<Scheduler> {
  private final ActivityModule module;

  public ActivityModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory(
      ActivityModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return Preconditions.checkNotNull(
        module.provideBackgroundTaskScheduler$gallero_sdk_ui_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory create(ActivityModule module) {
    return new ActivityModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory(module);
  }

  /**
   * Proxies {@link ActivityModule#provideBackgroundTaskScheduler$gallero_sdk_ui_release()}.
   */
  public static Scheduler proxyProvideBackgroundTaskScheduler$gallero_sdk_ui_release(
      ActivityModule instance) {
    // Makes the same checked call as get(), but on a module passed in rather than the one stored
    // at construction.
    return Preconditions.checkNotNull(
        instance.provideBackgroundTaskScheduler$gallero_sdk_ui_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
