/*
 * Supplies FinalizePagesUseCase objects to the injection graph. create() or the constructor stores
 * a PageStorageProcessor provider, and get() reads it and hands the result to newInstance.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.PageStorageProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class FinalizePagesUseCase_Factory implements Factory<FinalizePagesUseCase> {
  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  public FinalizePagesUseCase_Factory(Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
  }

  @Override
  public FinalizePagesUseCase get() {
    // Every call yields a fresh FinalizePagesUseCase. The provider is only queried here, so
    // building the factory does not yet request a PageStorageProcessor.
    return newInstance(pageStorageProcessorProvider.get());
  }

  public static FinalizePagesUseCase_Factory create(
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    return new FinalizePagesUseCase_Factory(pageStorageProcessorProvider);
  }

  public static FinalizePagesUseCase newInstance(PageStorageProcessor pageStorageProcessor) {
    return new FinalizePagesUseCase(pageStorageProcessor);
  }
}
