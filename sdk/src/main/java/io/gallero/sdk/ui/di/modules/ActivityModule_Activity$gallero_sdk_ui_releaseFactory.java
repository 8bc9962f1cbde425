/*
 * Supplies the Activity held by an ActivityModule through the Factory interface. get() asks the
 * module on every call and throws NullPointerException if it returns null. create() wraps a
 * module, and the static proxy method makes the same checked call on a module it is given, without
 * a factory instance.
 */
package io.gallero.sdk.ui.di.modules;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_Activity$gallero_sdk_ui_releaseFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_Activity$gallero_sdk_ui_releaseFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return Preconditions.checkNotNull(
        module.activity$gallero_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_Activity$gallero_sdk_ui_releaseFactory create(ActivityModule module) {
    return new ActivityModule_Activity$gallero_sdk_ui_releaseFactory(module);
  }

  /** Proxies {@link ActivityModule#activity$gallero_sdk_ui_release()}. */
  public static Activity proxyActivity$gallero_sdk_ui_release(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.activity$gallero_sdk_ui_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
