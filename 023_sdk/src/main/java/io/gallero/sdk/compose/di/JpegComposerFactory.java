package io.gallero.sdk.compose.di;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

/**
 * Builds a new JpegComposer on every get(), asking both strategy providers each time.
 */
public final class JpegComposerFactory implements Factory<JpegComposer> {
  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  public JpegComposerFactory(Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public JpegComposer get() {
    return provideInstance(documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  public static JpegComposer provideInstance(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // Arguments follow the constructor order: document store strategy, then page store strategy.
    return new JpegComposer(
        documentStoreStrategyProvider.get(), pageStoreStrategyProvider.get());
  }

  public static JpegComposerFactory create(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new JpegComposerFactory(documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  /**
   * Bypasses the providers for callers that already hold both strategies.
   */
  public static JpegComposer newJpegComposer(DocumentStoreStrategy documentStoreStrategy,
      PageStoreStrategy pageStoreStrategy) {
    return new JpegComposer(documentStoreStrategy, pageStoreStrategy);
  }
}
