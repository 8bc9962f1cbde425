/*
 * Builds SapManagerProvider objects for injection from an Application provider. get() and
 * provideInstance resolve the provider and construct a new SapManagerProvider on each call.
 * create() wraps a provider, and newSapManagerProvider takes an Application already in hand.
 */
package io.gallero.sdk.sap;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SapManagerProvider_Factory implements Factory<SapManagerProvider> {
  private final Provider<Application> applicationProvider;

  public SapManagerProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapManagerProvider get() {
    return provideInstance(applicationProvider);
  }

  public static SapManagerProvider provideInstance(Provider<Application> applicationProvider) {
    // A new provider object per call, though the get() of each one goes to the same SapSingleton
    // lookup.
    return new SapManagerProvider(applicationProvider.get());
  }

  public static SapManagerProvider_Factory create(Provider<Application> applicationProvider) {
    return new SapManagerProvider_Factory(applicationProvider);
  }

  public static SapManagerProvider newSapManagerProvider(Application application) {
    return new SapManagerProvider(application);
  }
}
