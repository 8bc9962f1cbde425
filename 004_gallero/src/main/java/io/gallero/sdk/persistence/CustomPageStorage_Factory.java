/*
 * Dagger factory that builds a CustomPageStorage from an Application and PageStorageSettings, each
 * taken from its Provider. Callers either obtain a factory through create and call get, or call
 * newCustomPageStorage with dependencies they already hold.
 */
package io.gallero.sdk.persistence;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomPageStorage_Factory implements Factory<CustomPageStorage> {
  private final Provider<Application> applicationProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public CustomPageStorage_Factory(
      Provider<Application> applicationProvider, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.applicationProvider = applicationProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  @Override
  public CustomPageStorage get() {
    // Each call resolves both providers again and constructs a new CustomPageStorage, because
    // nothing is cached in this factory.
    return provideInstance(applicationProvider, pageStorageSettingsProvider);
  }

  public static CustomPageStorage provideInstance(
      Provider<Application> applicationProvider, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new CustomPageStorage(applicationProvider.get(), pageStorageSettingsProvider.get());
  }

  public static CustomPageStorage_Factory create(
      Provider<Application> applicationProvider, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new CustomPageStorage_Factory(applicationProvider, pageStorageSettingsProvider);
  }

  /**
   * Skips the providers entirely and wires the two given dependencies straight into the
   * constructor.
   */
  public static CustomPageStorage newCustomPageStorage(
      Application application, PageStorageSettings pageStorageSettings) {
    return new CustomPageStorage(application, pageStorageSettings);
  }
}
