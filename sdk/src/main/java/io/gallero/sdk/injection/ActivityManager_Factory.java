/*
 * Exposes AndroidModule.provideActivityManager as a Factory; get() goes through provideInstance
 * and the proxy to the module, which needs no input beyond the module itself.
 */
package io.gallero.sdk.injection;

import android.app.ActivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityManager_Factory implements Factory<ActivityManager> {
  private final AndroidModule module;

  public ActivityManager_Factory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public ActivityManager get() {
    return provideInstance(module);
  }

  public static ActivityManager provideInstance(AndroidModule module) {
    return proxyProvideActivityManager(module);
  }

  public static ActivityManager_Factory create(AndroidModule module) {
    return new ActivityManager_Factory(module);
  }

  public static ActivityManager proxyProvideActivityManager(AndroidModule instance) {
    // The module method already throws when the service is missing, so this check is a second
    // guard on the same non-null contract.
    return Preconditions.checkNotNull(instance.provideActivityManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
