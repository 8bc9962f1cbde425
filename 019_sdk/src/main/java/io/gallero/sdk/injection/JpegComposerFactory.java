/*
 * Builds a JpegComposer from a DocumentStoreStrategy and a PageStoreStrategy through
 * SdkModule.provideJpegComposer. The constructor and create only keep the module and both
 * providers. Each get() resolves the two strategies afresh and calls the module again, and holds
 * no result between calls.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class JpegComposerFactory implements Factory<JpegComposer> {
  private final SdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  /**
   * The arguments are stored unchecked. A null module or provider surfaces as a
   * NullPointerException only at the first get().
   */
  public JpegComposerFactory(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public JpegComposer get() {
    return proxyProvideJpegComposer(module, documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  public static JpegComposer proxyProvideJpegComposer(SdkModule instance,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // The document strategy is resolved before the page strategy, because arguments evaluate left
    // to right. If the first provider throws, the page strategy is never requested.
    return provideJpegComposer(instance, documentStoreStrategyProvider.get(), pageStoreStrategyProvider.get());
  }

  public static JpegComposerFactory create(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new JpegComposerFactory(module, documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  public static JpegComposer provideJpegComposer(SdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageStoreStrategy pageStoreStrategy) {
    // checkNotNull throws a NullPointerException with this message when the module yields null, so
    // a null composer is never returned.
    return Preconditions.checkNotNull(instance.provideJpegComposer(documentStoreStrategy, pageStoreStrategy), "Cannot return null from a non-@Nullable @Provides method");
  }
}
