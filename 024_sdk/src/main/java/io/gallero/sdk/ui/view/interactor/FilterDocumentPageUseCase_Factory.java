/*
 * Supplies FilterDocumentPageUseCase objects to the injection graph by pairing a stored
 * PageProcessor provider with the use case's constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.PageProcessor;

import javax.inject.Provider;

@DaggerGenerated
public final class FilterDocumentPageUseCase_Factory implements Factory<FilterDocumentPageUseCase> {
  private final Provider<PageProcessor> pageProcessorProvider;

  public FilterDocumentPageUseCase_Factory(Provider<PageProcessor> pageProcessorProvider) {
    this.pageProcessorProvider = pageProcessorProvider;
  }

  @Override
  public FilterDocumentPageUseCase get() {
    // Each call builds a new use case. Whether the PageProcessor is shared between those use cases
    // depends on how its provider is scoped.
    return newInstance(pageProcessorProvider.get());
  }

  public static FilterDocumentPageUseCase_Factory create(
      Provider<PageProcessor> pageProcessorProvider) {
    return new FilterDocumentPageUseCase_Factory(pageProcessorProvider);
  }

  public static FilterDocumentPageUseCase newInstance(PageProcessor pageProcessor) {
    return new FilterDocumentPageUseCase(pageProcessor);
  }
}
