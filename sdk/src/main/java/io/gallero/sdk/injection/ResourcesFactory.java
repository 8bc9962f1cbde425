/*
 * Supplies Android Resources from AppModule.provideResources, so the module is its only
 * dependency. get and the static provideInstance both call the module directly and reject a null
 * result with NullPointerException.
 */
package io.gallero.sdk.injection;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
  private final AppModule module;

  public ResourcesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Resources get() {
    // Each get calls the module again; nothing is kept here.
    return Preconditions.checkNotNull(
        module.provideResources(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Resources provideInstance(AppModule module) {
    return proxyProvideResources(module);
  }

  public static ResourcesFactory create(AppModule module) {
    return new ResourcesFactory(module);
  }

  /** Proxies {@link AppModule#provideResources()}. */
  public static Resources proxyProvideResources(AppModule instance) {
    // Throws NullPointerException with the message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideResources(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
