/*
 * Builds SapProvider objects for Dagger from an Application provider: get asks the stored provider
 * for the Application and passes it to newInstance, which constructs a new SapProvider each time.
 */
package io.gallero.sdk.security;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SapProvider_Factory implements Factory<SapProvider> {
  public final Provider<Application> applicationProvider;

  public SapProvider_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SapProvider get() {
    // The Application is fetched on each get, not when the factory is built, so the provider is
    // consulted lazily.
    return newInstance(applicationProvider.get());
  }

  public static SapProvider_Factory create(Provider<Application> applicationProvider) {
    return new SapProvider_Factory(applicationProvider);
  }

  public static SapProvider newInstance(Application application) {
    return new SapProvider(application);
  }
}
