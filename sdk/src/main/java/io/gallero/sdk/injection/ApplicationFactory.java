/*
 * Supplies the Application held by AppModule, which is the same object that ContextFactory
 * supplies as a Context.
 */
package io.gallero.sdk.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  public static Application proxyProvideApplication(AppModule instance) {
    return provideApplication(instance);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    // The module returns the instance it was constructed with, so this check fails only if
    // AppModule was built with null.
    return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Application get() {
    return proxyProvideApplication(module);
  }
}
