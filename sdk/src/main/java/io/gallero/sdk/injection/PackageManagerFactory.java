/*
 * Supplies Android's PackageManager from AppModule.providePackageManager, so the module is the
 * only dependency held. Both get and the static provideInstance call the module directly and throw
 * NullPointerException if it yields null.
 */
package io.gallero.sdk.injection;

import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PackageManagerFactory implements Factory<PackageManager> {
  private final AppModule module;

  public PackageManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    // No caching: each get asks the module again.
    return Preconditions.checkNotNull(
        module.providePackageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PackageManager provideInstance(AppModule module) {
    return proxyProvidePackageManager(module);
  }

  public static PackageManagerFactory create(AppModule module) {
    return new PackageManagerFactory(module);
  }

  /** Proxies {@link AppModule#providePackageManager()}. */
  public static PackageManager proxyProvidePackageManager(AppModule instance) {
    // A null PackageManager from the module throws NullPointerException with the message.
    return Preconditions.checkNotNull(
        instance.providePackageManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
