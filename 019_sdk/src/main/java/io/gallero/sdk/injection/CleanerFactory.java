/*
 * Supplies a Cleaner by collecting five collaborators and passing them to
 * SdkModule.provideCleaner: an UnreferencedSourcesProvider, the page and document store
 * strategies, a ProcessingInfoProvider and a PageStorageProcessor. Calls flow from get() to
 * proxyProvideCleaner, which resolves each javax.inject.Provider, and then to provideCleaner,
 * which invokes the module and enforces a non-null result. The final fields are set at
 * construction and only read afterwards, so one factory serves repeated get() calls.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.ProcessingInfoProvider;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.cleanup.UnreferencedSourcesProvider;

import javax.inject.Provider;

public final class CleanerFactory implements Factory<Cleaner> {
  private final SdkModule module;

  /**
   * This is a javax.inject.Provider that yields an UnreferencedSourcesProvider object, so its
   * get() returns that object and not the sources themselves.
   */
  private final Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<ProcessingInfoProvider> processingInfoProvider;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  public CleanerFactory(SdkModule module,
      Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ProcessingInfoProvider> processingInfoProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    this.module = module;
    this.unreferencedSourcesProvider = unreferencedSourcesProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.processingInfoProvider = processingInfoProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
  }

  /**
   * Dependencies are fetched in parameter order, unreferenced sources first and the page storage
   * processor last. An exception from any provider stops the ones after it and skips the module
   * call. All five provider types differ, so swapping two arguments fails to compile.
   */
  public static Cleaner proxyProvideCleaner(SdkModule instance,
      Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ProcessingInfoProvider> processingInfoProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    return provideCleaner(instance, unreferencedSourcesProvider.get(), pageStoreStrategyProvider.get(), documentStoreStrategyProvider.get(), processingInfoProvider.get(), pageStorageProcessorProvider.get());
  }

  /**
   * Equivalent to the constructor; code wiring the graph can use either.
   */
  public static CleanerFactory create(SdkModule module,
      Provider<UnreferencedSourcesProvider> unreferencedSourcesProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ProcessingInfoProvider> processingInfoProvider,
      Provider<PageStorageProcessor> pageStorageProcessorProvider) {
    return new CleanerFactory(module, unreferencedSourcesProvider, pageStoreStrategyProvider, documentStoreStrategyProvider, processingInfoProvider, pageStorageProcessorProvider);
  }

  public static Cleaner provideCleaner(SdkModule instance,
      UnreferencedSourcesProvider unreferencedSourcesProvider,
      PageStoreStrategy pageStoreStrategy, DocumentStoreStrategy documentStoreStrategy,
      ProcessingInfoProvider processingInfoProvider, PageStorageProcessor pageStorageProcessor) {
    // Throws NullPointerException with this message when the module hands back null.
    return Preconditions.checkNotNull(instance.provideCleaner(unreferencedSourcesProvider, pageStoreStrategy, documentStoreStrategy, processingInfoProvider, pageStorageProcessor), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Cleaner get() {
    return proxyProvideCleaner(module, unreferencedSourcesProvider, pageStoreStrategyProvider, documentStoreStrategyProvider, processingInfoProvider, pageStorageProcessorProvider);
  }
}
