/*
 * Supplies a CombinedDocumentDraftExtractor by passing a DocumentStoreStrategy and
 * SharedPreferences to SdkModule.provideCombinedDocumentDraftExtractor. The constructor and create
 * only store the module and the two providers. Nothing is resolved until get() runs. Each get()
 * call asks both providers again and calls the module method again, because the factory keeps no
 * instance of its own.
 */
package io.gallero.sdk.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class CombinedDocumentDraftExtractorFactory implements Factory<CombinedDocumentDraftExtractor> {
  private final SdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CombinedDocumentDraftExtractorFactory(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    // Routes through the static proxy, which lets code that holds only the module and providers
    // follow the same path without building a factory.
    return proxyProvideCombinedDocumentDraftExtractor(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor proxyProvideCombinedDocumentDraftExtractor(
      SdkModule instance, Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Arguments are evaluated left to right, so the store strategy is resolved before the
    // preferences. If that first provider throws, the preferences provider is never asked.
    return provideCombinedDocumentDraftExtractor(instance, documentStoreStrategyProvider.get(), sharedPreferencesProvider.get());
  }

  public static CombinedDocumentDraftExtractorFactory create(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CombinedDocumentDraftExtractorFactory(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(
      SdkModule instance, DocumentStoreStrategy documentStoreStrategy,
      SharedPreferences sharedPreferences) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead, so get() never hands out null.
    return Preconditions.checkNotNull(instance.provideCombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
