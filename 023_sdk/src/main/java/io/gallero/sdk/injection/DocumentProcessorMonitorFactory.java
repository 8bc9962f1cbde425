/*
 * Builds the ProcessorMonitor<Document> binding. get() passes the stored module and provider to
 * provideFromProvider. That method pulls a DocumentStoreStrategy from the provider at call time
 * and hands it to provideProcessorMonitor, which calls the module's
 * provideDocumentProcessorMonitor and rejects a null result. Nothing is cached, so each get() asks
 * the provider again and builds a new monitor.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

/**
 * Dagger-style factory that delegates to GalleroSdkModule.provideDocumentProcessorMonitor with a
 * DocumentStoreStrategy from its provider.
 */
public final class DocumentProcessorMonitorFactory implements Factory<ProcessorMonitor<Document>> {
    private final GalleroSdkModule module;
    /**
     * Queried on every get() rather than in the constructor, so the strategy is resolved only when
     * a monitor is requested.
     */
    private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

    public DocumentProcessorMonitorFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
        this.module = module;
        this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    }

    @Override
    public ProcessorMonitor<Document> get() {
        return provideFromProvider(module, documentStoreStrategyProvider);
    }

    public static ProcessorMonitor<Document> provideFromProvider(GalleroSdkModule module,
                                                                 Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
        return provideProcessorMonitor(module, documentStoreStrategyProvider.get());
    }

    public static DocumentProcessorMonitorFactory create(GalleroSdkModule module,
                                                         Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
        return new DocumentProcessorMonitorFactory(module, documentStoreStrategyProvider);
    }

    public static ProcessorMonitor<Document> provideProcessorMonitor(GalleroSdkModule instance,
                                                                     DocumentStoreStrategy documentStoreStrategy) {
        // Dagger's checkNotNull throws NullPointerException with this message if the module method
        // returns null.
        return Preconditions.checkNotNull(instance.provideDocumentProcessorMonitor(documentStoreStrategy),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
