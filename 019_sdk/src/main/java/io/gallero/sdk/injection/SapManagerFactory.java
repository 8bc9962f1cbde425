/*
 * Supplies a SapManager that SdkModule builds from the Application taken from applicationProvider,
 * and null-checks the module's answer.
 */
package io.gallero.sdk.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

public final class SapManagerFactory implements Factory<SapManager> {
  private final SdkModule module;

  private final Provider<Application> applicationProvider;

  public SapManagerFactory(SdkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static SapManager proxyProvideSapManager(
      SdkModule instance, Provider<Application> applicationProvider) {
    // The Application is resolved only when a SapManager is asked for, not when the factory is
    // created.
    return provideSapManager(instance, applicationProvider.get());
  }

  public static SapManagerFactory create(SdkModule module, Provider<Application> applicationProvider) {
    return new SapManagerFactory(module, applicationProvider);
  }

  public static SapManager provideSapManager(SdkModule instance, Application application) {
    // A null from provideSapManager throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideSapManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SapManager get() {
    // Uses the module and provider stored by the constructor. create() is the static way to obtain
    // an instance.
    return proxyProvideSapManager(module, applicationProvider);
  }
}
