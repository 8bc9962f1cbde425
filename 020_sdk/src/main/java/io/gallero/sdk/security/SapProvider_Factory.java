/*
 * Supplies SapProvider objects through Dagger's Factory interface by pulling the Application from
 * the held Provider and passing it to newInstance, which calls the SapProvider constructor.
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
  public final Provider<Application> contextProvider;

  public SapProvider_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SapProvider get() {
    // The Application is read from the provider on every get call, not at construction, so the
    // provider is first touched when a SapProvider is requested.
    return newInstance(contextProvider.get());
  }

  public static SapProvider_Factory create(Provider<Application> contextProvider) {
    return new SapProvider_Factory(contextProvider);
  }

  public static SapProvider newInstance(Application context) {
    return new SapProvider(context);
  }
}
