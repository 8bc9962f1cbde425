/*
 * Builds a DocumentProcessor from a SapManager, a DocumentStoreStrategy, a ComposerFactory and a
 * ProcessorMonitor of Document. get() resolves the four providers in argument order and forwards
 * the values to GalleroSdkModule.providesDocumentProcessor through the static method below, which
 * turns a null result into a NullPointerException. The class keeps only the module and the
 * providers, so each request builds a processor anew unless scoping outside it caches the result.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesDocumentProcessorFactory implements Factory<DocumentProcessor> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<ComposerFactory> composerFactoryProvider;

  // Bound as ProcessorMonitor<Document>, the same type
  // GalleroSdkModule.providesDocumentProcessorMonitor returns; a monitor for another entity type
  // would not satisfy this provider.
  private final Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider;

  public GalleroSdkModule_ProvidesDocumentProcessorFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ComposerFactory> composerFactoryProvider,
      Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.composerFactoryProvider = composerFactoryProvider;
    this.documentProcessorMonitorProvider = documentProcessorMonitorProvider;
  }

  @Override
  public DocumentProcessor get() {
    // Both this processor and the monitor factory consume a DocumentStoreStrategy, so whether they
    // end up sharing one strategy instance depends on that binding's scope, not on this class.
    return providesDocumentProcessor(module, sapManagerProvider.get(), documentStoreStrategyProvider.get(), composerFactoryProvider.get(), documentProcessorMonitorProvider.get());
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<ComposerFactory> composerFactoryProvider,
      Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider) {
    return new GalleroSdkModule_ProvidesDocumentProcessorFactory(module, sapManagerProvider, documentStoreStrategyProvider, composerFactoryProvider, documentProcessorMonitorProvider);
  }

  // Static form for callers that already hold all four dependencies; the parameter order mirrors
  // the module method.
  public static DocumentProcessor providesDocumentProcessor(GalleroSdkModule instance,
      SapManager sapManager, DocumentStoreStrategy documentStoreStrategy,
      ComposerFactory composerFactory,
      ProcessorMonitor<Document> documentProcessorMonitor) {
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentProcessor(sapManager, documentStoreStrategy, composerFactory, documentProcessorMonitor));
  }
}
