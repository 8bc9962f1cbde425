/*
 * Hands the RXModule's background Scheduler to Dagger: get() forwards through provideInstance to
 * the static proxy, which calls the module on every request since nothing is cached here. create
 * and the proxy are static, so callers need no factory instance to use them.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RXModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory implements Factory<Scheduler> {
  private final RXModule module;

  public RXModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory(
      RXModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(RXModule module) {
    return proxyProvideBackgroundTaskScheduler$gallero_sdk_ui_release(module);
  }

  public static RXModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory create(
      RXModule module) {
    return new RXModule_ProvideBackgroundTaskScheduler$gallero_sdk_ui_releaseFactory(module);
  }

  public static Scheduler proxyProvideBackgroundTaskScheduler$gallero_sdk_ui_release(RXModule instance) {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(instance.provideBackgroundTaskScheduler$gallero_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
