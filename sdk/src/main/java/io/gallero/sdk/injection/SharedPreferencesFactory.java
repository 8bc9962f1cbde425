/*
 * Supplies SharedPreferences from AppModule.provideSharedPreferences, keeping only the module
 * because that method takes no arguments. Both get and the static provideInstance call the module
 * directly and throw NullPointerException if the module returns null.
 */
package io.gallero.sdk.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public SharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    // The module is queried on every get, so whether callers share one preferences object is
    // decided by the module.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferences provideInstance(AppModule module) {
    return proxyProvideSharedPreferences(module);
  }

  public static SharedPreferencesFactory create(AppModule module) {
    return new SharedPreferencesFactory(module);
  }

  /** Proxies {@link AppModule#provideSharedPreferences()}. */
  public static SharedPreferences proxyProvideSharedPreferences(AppModule instance) {
    // Null guard for the static path, matching the check in get.
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
