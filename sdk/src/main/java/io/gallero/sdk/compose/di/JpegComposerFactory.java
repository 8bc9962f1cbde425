/*
 * Creates JpegComposer objects for Dagger from a DocumentStoreStrategy provider and a
 * PageFileStorage provider. get passes both to provideInstance, which resolves them in that order
 * and constructs a new JpegComposer each time. newJpegComposer does the same from values the
 * caller already holds.
 */
package io.gallero.sdk.compose.di;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.document.DocumentStoreStrategy;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;

import javax.inject.Provider;

public final class JpegComposerFactory implements Factory<JpegComposer> {
  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  /**
   * This is the PageFileStorage from the io.gallero.sdk.persistence.page.legacy package, a
   * different type from io.gallero.sdk.persistence.PageFileStorage, so the two bindings are not
   * interchangeable.
   */
  private final Provider<PageFileStorage> pageStoreStrategyProvider;

  public JpegComposerFactory(Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageStoreStrategyProvider) {
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public JpegComposer get() {
    return provideInstance(documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  public static JpegComposer provideInstance(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageStoreStrategyProvider) {
    return new JpegComposer(
        documentStoreStrategyProvider.get(), pageStoreStrategyProvider.get());
  }

  public static JpegComposerFactory create(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageStoreStrategyProvider) {
    return new JpegComposerFactory(documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  /**
   * No provider is involved, so the caller decides whether the two strategies are shared or fresh.
   */
  public static JpegComposer newJpegComposer(DocumentStoreStrategy documentStoreStrategy,
      PageFileStorage pageStoreStrategy) {
    return new JpegComposer(documentStoreStrategy, pageStoreStrategy);
  }
}
