/*
 * Creates SapProvider objects for injection from the Application its provider supplies, building a
 * new one on each get call.
 */
package io.gallero.sdk.security;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SapProvider_Factory implements Factory<SapProvider> {
  private final Provider<Application> contextProvider;

  public SapProvider_Factory(Provider<Application> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SapProvider get() {
    // The Application is requested on every call. newInstance can be used directly when an
    // Application is already at hand, bypassing the provider.
    return newInstance(contextProvider.get());
  }

  public static SapProvider_Factory create(Provider<Application> contextProvider) {
    return new SapProvider_Factory(contextProvider);
  }

  public static SapProvider newInstance(Application context) {
    return new SapProvider(context);
  }
}
