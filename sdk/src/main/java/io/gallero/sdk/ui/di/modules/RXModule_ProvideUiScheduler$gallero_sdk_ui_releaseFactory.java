/*
 * Hands the RXModule's UI Scheduler to Dagger in the same way as the background-scheduler factory:
 * get() goes through provideInstance and the static proxy, calling the module on every request
 * with no caching here.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class RXModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory implements Factory<Scheduler> {
  private final RXModule module;

  public RXModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory(RXModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(RXModule module) {
    return proxyProvideUiScheduler$gallero_sdk_ui_release(module);
  }

  public static RXModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory create(RXModule module) {
    return new RXModule_ProvideUiScheduler$gallero_sdk_ui_releaseFactory(module);
  }

  public static Scheduler proxyProvideUiScheduler$gallero_sdk_ui_release(RXModule instance) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // get() never yields null.
    return Preconditions.checkNotNull(instance.provideUiScheduler$gallero_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
