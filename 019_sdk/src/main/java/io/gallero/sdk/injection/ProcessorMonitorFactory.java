/*
 * Supplies the ProcessorMonitor<Document> binding by passing the DocumentStoreStrategy from its
 * provider to SdkModule.provideDocumentProcessorMonitor. get() goes through
 * proxyProvideProcessorMonitor, then provideProcessorMonitor calls the module and rejects null.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class ProcessorMonitorFactory implements Factory<ProcessorMonitor<Document>> {
  private final SdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  /**
   * Keeps the provider unresolved until get() runs.
   */
  public ProcessorMonitorFactory(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
  }

  public static ProcessorMonitor<Document> proxyProvideProcessorMonitor(SdkModule instance,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
    return provideProcessorMonitor(instance, documentStoreStrategyProvider.get());
  }

  public static ProcessorMonitorFactory create(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
    return new ProcessorMonitorFactory(module, documentStoreStrategyProvider);
  }

  /**
   * Calls the module method named provideDocumentProcessorMonitor, not provideProcessorMonitor, so
   * renaming it requires changing this call.
   */
  public static ProcessorMonitor<Document> provideProcessorMonitor(SdkModule instance,
      DocumentStoreStrategy documentStoreStrategy) {
    return Preconditions.checkNotNull(instance.provideDocumentProcessorMonitor(documentStoreStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call fetches the strategy again and asks the module for a monitor; no monitor is cached
   * in this class.
   */
  @Override
  public ProcessorMonitor<Document> get() {
    return proxyProvideProcessorMonitor(module, documentStoreStrategyProvider);
  }
}
