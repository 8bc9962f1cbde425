/*
 * Supplies FilterDraftDocumentPageUseCase instances through Dagger's Factory interface: get pulls
 * a processor from the stored provider and hands it to newInstance, which calls the use case
 * constructor, while create wraps a provider in a new factory.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FilterDraftDocumentPageUseCase_Factory implements Factory<FilterDraftDocumentPageUseCase> {
  private final Provider<DraftPageProcessor> draftPageProcessorProvider;

  public FilterDraftDocumentPageUseCase_Factory(
      Provider<DraftPageProcessor> draftPageProcessorProvider) {
    this.draftPageProcessorProvider = draftPageProcessorProvider;
  }

  @Override
  public FilterDraftDocumentPageUseCase get() {
    // Each call builds a new use case, and whether the processor is shared between them depends on
    // how the provider is bound.
    return newInstance(draftPageProcessorProvider.get());
  }

  public static FilterDraftDocumentPageUseCase_Factory create(
      Provider<DraftPageProcessor> draftPageProcessorProvider) {
    return new FilterDraftDocumentPageUseCase_Factory(draftPageProcessorProvider);
  }

  public static FilterDraftDocumentPageUseCase newInstance(
      DraftPageProcessor draftPageProcessor) {
    return new FilterDraftDocumentPageUseCase(draftPageProcessor);
  }
}
