/*
 * Supplies a DocumentProcessor by passing eight dependencies to
 * SdkModule.provideDocumentProcessor: a SapManager, the document and page store strategies,
 * Android Resources, a BitmapLruCache, a ComposerFactory, a ProcessorMonitor for Document and a
 * Cleaner. get() hands the stored providers to proxyProvideDocumentProcessor, which calls get() on
 * each in that order. provideDocumentProcessor then invokes the module and turns a null result
 * into a NullPointerException. BitmapLruCache, ProcessorMonitor<Document> and Cleaner are also
 * produced by other factories in this package. Which providers are actually used is decided by
 * whoever calls create or the constructor.
 */
package io.gallero.sdk.injection;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.util.bitmap.BitmapLruCache;

import javax.inject.Provider;

public final class DocumentProcessorFactory implements Factory<DocumentProcessor> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<BitmapLruCache> bitmapLruCacheProvider;

  /**
   * Typed as ComposerFactory; whatever object the provider returns is passed to the module
   * unchanged.
   */
  private final Provider<ComposerFactory> composerFactoryProvider;

  /**
   * Typed to ProcessorMonitor<Document>, the same type ProcessorMonitorFactory produces; a monitor
   * for another entity type would not fit.
   */
  private final Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider;

  private final Provider<Cleaner> cleanerProvider;

  /**
   * Stores the providers without calling them, so building this factory does no work and nothing
   * is resolved until get().
   */
  public DocumentProcessorFactory(SdkModule module, Provider<SapManager> sapManagerProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<Resources> resourcesProvider, Provider<BitmapLruCache> bitmapLruCacheProvider,
      Provider<ComposerFactory> composerFactoryProvider,
      Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider,
      Provider<Cleaner> cleanerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
    this.resourcesProvider = resourcesProvider;
    this.bitmapLruCacheProvider = bitmapLruCacheProvider;
    this.composerFactoryProvider = composerFactoryProvider;
    this.documentProcessorMonitorProvider = documentProcessorMonitorProvider;
    this.cleanerProvider = cleanerProvider;
  }

  /**
   * Resolution follows the argument list, SapManager first and Cleaner last. Each of the eight
   * providers is called exactly once per processor built, and an exception from any of them stops
   * the rest and skips the module.
   */
  public static DocumentProcessor proxyProvideDocumentProcessor(SdkModule instance,
      Provider<SapManager> sapManagerProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<Resources> resourcesProvider, Provider<BitmapLruCache> bitmapLruCacheProvider,
      Provider<ComposerFactory> composerFactoryProvider,
      Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider,
      Provider<Cleaner> cleanerProvider) {
    return provideDocumentProcessor(instance, sapManagerProvider.get(), documentStoreStrategyProvider.get(), pageStoreStrategyProvider.get(), resourcesProvider.get(), bitmapLruCacheProvider.get(), composerFactoryProvider.get(), documentProcessorMonitorProvider.get(), cleanerProvider.get());
  }

  public static DocumentProcessorFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider,
      Provider<Resources> resourcesProvider, Provider<BitmapLruCache> bitmapLruCacheProvider,
      Provider<ComposerFactory> composerFactoryProvider,
      Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider,
      Provider<Cleaner> cleanerProvider) {
    return new DocumentProcessorFactory(module, sapManagerProvider, documentStoreStrategyProvider, pageStoreStrategyProvider, resourcesProvider, bitmapLruCacheProvider, composerFactoryProvider, documentProcessorMonitorProvider, cleanerProvider);
  }

  /**
   * Takes ready instances, so a DocumentProcessor can be built through the module without any
   * providers.
   */
  public static DocumentProcessor provideDocumentProcessor(SdkModule instance,
      SapManager sapManager, DocumentStoreStrategy documentStoreStrategy,
      PageStoreStrategy pageStoreStrategy, Resources resources, BitmapLruCache bitmapLruCache,
      ComposerFactory composerFactory,
      ProcessorMonitor<Document> documentProcessorMonitor, Cleaner cleaner) {
    return Preconditions.checkNotNull(instance.provideDocumentProcessor(sapManager, documentStoreStrategy, pageStoreStrategy, resources, bitmapLruCache, composerFactory, documentProcessorMonitor, cleaner), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * No instance is kept, so two calls make two module invocations and may return different
   * processors.
   */
  @Override
  public DocumentProcessor get() {
    return proxyProvideDocumentProcessor(module, sapManagerProvider, documentStoreStrategyProvider, pageStoreStrategyProvider, resourcesProvider, bitmapLruCacheProvider, composerFactoryProvider, documentProcessorMonitorProvider, cleanerProvider);
  }
}
