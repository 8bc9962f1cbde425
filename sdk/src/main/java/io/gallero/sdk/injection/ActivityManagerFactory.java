/*
 * Supplies the ActivityManager that AppModule looks up as a system service.
 */
package io.gallero.sdk.injection;

import android.app.ActivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityManagerFactory implements Factory<ActivityManager> {
  private final AppModule module;

  public ActivityManagerFactory(AppModule module) {
    this.module = module;
  }

  public static ActivityManager proxyProvideActivityManager(AppModule instance) {
    return provideActivityManager(instance);
  }

  public static ActivityManagerFactory create(AppModule module) {
    return new ActivityManagerFactory(module);
  }

  public static ActivityManager provideActivityManager(AppModule instance) {
    // AppModule.provideActivityManager itself throws UnsupportedOperationException when the lookup
    // yields null, so that failure comes first. This check stays as the general guard against a
    // null return.
    return Preconditions.checkNotNull(
        instance.provideActivityManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ActivityManager get() {
    return proxyProvideActivityManager(module);
  }
}
