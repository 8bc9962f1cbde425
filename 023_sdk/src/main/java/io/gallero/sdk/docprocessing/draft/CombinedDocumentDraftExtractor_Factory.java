/*
 * Builds CombinedDocumentDraftExtractor objects for dependency injection from two providers: a
 * document store strategy and shared preferences. get() and the static provideInstance resolve
 * both providers at call time and pass the results to the constructor. Each call therefore makes a
 * new extractor, and this factory caches nothing. create() wraps providers in a factory, while
 * newCombinedDocumentDraftExtractor takes values that are already resolved, for callers that hold
 * them directly.
 */
package io.gallero.sdk.docprocessing.draft;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class CombinedDocumentDraftExtractor_Factory
    implements Factory<CombinedDocumentDraftExtractor> {
  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public CombinedDocumentDraftExtractor_Factory(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    return provideInstance(documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor provideInstance(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // Both providers are resolved on every call, store strategy first and preferences second, so
    // any sharing of those two objects comes from the providers' own scope, not from this factory.
    return new CombinedDocumentDraftExtractor(
        documentStoreStrategyProvider.get(), sharedPreferencesProvider.get());
  }

  public static CombinedDocumentDraftExtractor_Factory create(
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new CombinedDocumentDraftExtractor_Factory(
        documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor newCombinedDocumentDraftExtractor(
      DocumentStoreStrategy documentStoreStrategy, SharedPreferences sharedPreferences) {
    return new CombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences);
  }
}
