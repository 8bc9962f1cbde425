/*
 * Dagger factory producing an InternalPageStorage from an Application and PageStorageSettings
 * supplied by two Providers. create returns a factory whose get builds instances, while
 * newInternalPageStorage constructs one directly from already-resolved dependencies.
 */
package io.gallero.sdk.persistence;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalPageStorage_Factory implements Factory<InternalPageStorage> {
  private final Provider<Application> applicationProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public InternalPageStorage_Factory(
      Provider<Application> applicationProvider, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public InternalPageStorage get() {
    // Resolves both providers on every call, so each get returns a newly constructed
    // InternalPageStorage.
    return provideInstance(applicationProvider, pageStorageSettingsProvider);
  }

  /**
   * Static entry point shared by get; it calls get on each Provider before invoking the
   * constructor.
   */
  public static InternalPageStorage provideInstance(
      Provider<Application> applicationProvider, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new InternalPageStorage(applicationProvider.get(), pageStorageSettingsProvider.get());
  }

  public static InternalPageStorage_Factory create(
      Provider<Application> applicationProvider, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new InternalPageStorage_Factory(applicationProvider, pageStorageSettingsProvider);
  }

  /**
   * Skips the providers and passes the given Application and settings straight to the constructor.
   */
  public static InternalPageStorage newInternalPageStorage(
      Application application, PageStorageSettings pageStorageSettings) {
    return new InternalPageStorage(application, pageStorageSettings);
  }
}
