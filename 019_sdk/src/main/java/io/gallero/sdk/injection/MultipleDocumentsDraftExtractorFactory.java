/*
 * Supplies a MultipleDocumentsDraftExtractor by giving a DocumentStoreStrategy and
 * SharedPreferences to SdkModule.provideMultipleDocumentsDraftExtractor. The providers are stored
 * at construction and resolved only inside get(). Every get() resolves both and calls the module
 * method again, and the factory keeps no instance, so reuse of one extractor is up to the module
 * and providers.
 */
package io.gallero.sdk.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

public final class MultipleDocumentsDraftExtractorFactory implements Factory<MultipleDocumentsDraftExtractor> {
  private final SdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Arguments are kept without checks. A null module or provider shows up only when get() first
   * dereferences it.
   */
  public MultipleDocumentsDraftExtractorFactory(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MultipleDocumentsDraftExtractor get() {
    // Delegates to the static proxy so that callers without a factory instance use the same
    // resolution path.
    return proxyProvideMultipleDocumentsDraftExtractor(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor proxyProvideMultipleDocumentsDraftExtractor(
      SdkModule instance, Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // The store strategy is resolved before the preferences because of left-to-right argument
    // evaluation. An exception from the first provider means the second is never asked.
    return provideMultipleDocumentsDraftExtractor(instance, documentStoreStrategyProvider.get(), sharedPreferencesProvider.get());
  }

  public static MultipleDocumentsDraftExtractorFactory create(SdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MultipleDocumentsDraftExtractorFactory(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(
      SdkModule instance, DocumentStoreStrategy documentStoreStrategy,
      SharedPreferences sharedPreferences) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead.
    return Preconditions.checkNotNull(instance.provideMultipleDocumentsDraftExtractor(documentStoreStrategy, sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
