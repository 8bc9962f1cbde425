/*
 * Builds SapProvider instances for Dagger by pulling an Application from an injected Provider and
 * handing it to the SapProvider constructor.
 */
package io.gallero.sdk.security;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SapProvider_Factory implements Factory<SapProvider> {
  private final Provider<Application> applicationProvider;

  public SapProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapProvider get() {
    // The Application is fetched on each call rather than cached in the factory, and each call
    // constructs a new SapProvider.
    return newInstance(applicationProvider.get());
  }

  // Allocates a new factory on each call, wrapping the given Provider.
  public static SapProvider_Factory create(Provider<Application> applicationProvider) {
    return new SapProvider_Factory(applicationProvider);
  }

  public static SapProvider newInstance(Application application) {
    return new SapProvider(application);
  }
}
