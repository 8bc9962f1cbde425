/*
 * Dagger factory assembling a PageFileStorage from a PageStorageProcessor and a PageStorage, each
 * obtained from a Provider. Callers either obtain a factory through create and call get, or call
 * newPageFileStorage with instances they already have.
 */
package io.gallero.sdk.persistence;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageFileStorage_Factory implements Factory<PageFileStorage> {
  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<PageStorage> pageStorageProvider;

  public PageFileStorage_Factory(
      Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<PageStorage> pageStorageProvider) {
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
  }

  @Override
  public PageFileStorage get() {
    // Every call resolves both providers again, so get never returns a cached PageFileStorage.
    return provideInstance(pageStorageProcessorProvider, pageStorageProvider);
  }

  public static PageFileStorage provideInstance(
      Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<PageStorage> pageStorageProvider) {
    return new PageFileStorage(pageStorageProcessorProvider.get(), pageStorageProvider.get());
  }

  public static PageFileStorage_Factory create(
      Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<PageStorage> pageStorageProvider) {
    return new PageFileStorage_Factory(pageStorageProcessorProvider, pageStorageProvider);
  }

  /**
   * Constructs a PageFileStorage directly from the two given collaborators, without any Provider
   * lookup.
   */
  public static PageFileStorage newPageFileStorage(
      PageStorageProcessor pageStorageProcessor, PageStorage pageStorage) {
    return new PageFileStorage(pageStorageProcessor, pageStorage);
  }
}
