/*
 * Builds SapManagerProvider objects for Dagger from an Application, which is either resolved by a
 * Provider on each get() or passed directly to createFromContext.
 */
package io.gallero.sdk.sap;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SapManagerProviderFactory implements Factory<SapManagerProvider> {
  private final Provider<Application> contextProvider;

  public SapManagerProviderFactory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SapManagerProvider get() {
    return provideSapManagerProvider(contextProvider);
  }

  public static SapManagerProvider provideSapManagerProvider(Provider<Application> contextProvider) {
    // Each call creates a new provider object, though that object's get() hands back the singleton
    // manager.
    return new SapManagerProvider(contextProvider.get());
  }

  public static SapManagerProviderFactory create(Provider<Application> contextProvider) {
    return new SapManagerProviderFactory(contextProvider);
  }

  /**
   * Bypasses the Application provider.
   */
  public static SapManagerProvider createFromContext(Application context) {
    return new SapManagerProvider(context);
  }
}
