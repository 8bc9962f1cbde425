/*
 * Builds Cleaner instances for Dagger from five held providers, one per constructor argument.
 * get() and provideInstance resolve every provider and construct a fresh Cleaner on each call,
 * create wraps providers in a new factory, and newCleaner constructs directly from ready
 * dependencies.
 */
package io.gallero.sdk.persistence.cleanup;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.ProcessingInfoProvider;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class Cleaner_Factory implements Factory<Cleaner> {
  /**
   * Holds a Provider wrapping the UnreferencedSourcesProvider, not that object itself; it is
   * resolved only when a Cleaner is built.
   */
  private final Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<ProcessingInfoProvider> processingInfoProvider;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  public Cleaner_Factory(
      Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ProcessingInfoProvider> processingInfoProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    this.unreferencedSourcesProvider = unreferencedSourcesProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.processingInfoProvider = processingInfoProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
  }

  @Override
  public Cleaner get() {
    // Delegates to the static builder, so the instance path and the static path resolve
    // dependencies the same way.
    return provideInstance(
        unreferencedSourcesProvider,
        pageStoreStrategyProvider,
        documentStoreStrategyProvider,
        processingInfoProvider,
        pageStorageProcessorProvider);
  }

  public static Cleaner provideInstance(
      Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ProcessingInfoProvider> processingInfoProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    // Java evaluates arguments left to right, so the providers are invoked in constructor
    // parameter order: sources, page store, document store, processing info, page storage
    // processor; if any get() throws, no Cleaner is built.
    return new Cleaner(unreferencedSourcesProvider.get(), pageStoreStrategyProvider.get(),
        documentStoreStrategyProvider.get(), processingInfoProvider.get(), pageStorageProcessorProvider.get());
  }

  public static Cleaner_Factory create(
      Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ProcessingInfoProvider> processingInfoProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new Cleaner_Factory(unreferencedSourcesProvider, pageStoreStrategyProvider, documentStoreStrategyProvider, processingInfoProvider, pageStorageProcessorProvider);
  }

  public static Cleaner newCleaner(UnreferencedSourcesProvider unreferencedSourcesProvider,
      PageStoreStrategy pageStoreStrategy, DocumentStoreStrategy documentStoreStrategy,
      ProcessingInfoProvider processingInfoProvider, PageStorageProcessor pageStorageProcessor) {
    // Takes already-resolved dependencies and passes them unchanged to the Cleaner constructor, in
    // the same order.
    return new Cleaner(unreferencedSourcesProvider, pageStoreStrategy, documentStoreStrategy, processingInfoProvider, pageStorageProcessor);
  }
}
