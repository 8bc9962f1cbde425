/*
 * Supplies SimpleComposer objects by passing a DocumentStoreStrategy and a PageStoreStrategy, each
 * resolved from its provider, to SdkModule.provideSimpleComposer. get() goes through the static
 * provideInstance to proxyProvideSimpleComposer, which calls the module and rejects null. Nothing
 * is cached in this class, so each get() resolves both providers and calls the module once.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageStoreStrategy;

import javax.inject.Provider;

public final class SimpleComposerFactory implements Factory<SimpleComposer> {
  private final SdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageStoreStrategy> pageStoreStrategyProvider;

  public SimpleComposerFactory(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStoreStrategyProvider = pageStoreStrategyProvider;
  }

  @Override
  public SimpleComposer get() {
    return provideInstance(module, documentStoreStrategyProvider, pageStoreStrategyProvider);
  }

  public static SimpleComposer provideInstance(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    // The document strategy provider is asked first, then the page strategy provider. An exception
    // from either stops the chain before the module is called.
    return proxyProvideSimpleComposer(module, documentStoreStrategyProvider.get(),
        pageStoreStrategyProvider.get());
  }

  public static SimpleComposerFactory create(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageStoreStrategy> pageStoreStrategyProvider) {
    return new SimpleComposerFactory(module, documentStoreStrategyProvider,
        pageStoreStrategyProvider);
  }

  public static SimpleComposer proxyProvideSimpleComposer(SdkModule instance,
      DocumentStoreStrategy documentStoreStrategy,
      PageStoreStrategy pageStoreStrategy) {
    // A null return throws NullPointerException carrying the message below, so get() never yields
    // null.
    return Preconditions.checkNotNull(
        instance.provideSimpleComposer(documentStoreStrategy, pageStoreStrategy),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
