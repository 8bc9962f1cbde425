/*
 * Supplies MultipleDocumentsDraftExtractor objects for dependency injection, built from a shared
 * preferences provider. get() delegates to provideInstance, which resolves the provider on each
 * call and constructs a new extractor, so nothing is cached here. create() builds the factory from
 * a provider, and newMultipleDocumentsDraftExtractor skips the provider for callers that already
 * hold preferences.
 */
package io.gallero.sdk.docprocessing.draft;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MultipleDocumentsDraftExtractor_Factory
    implements Factory<MultipleDocumentsDraftExtractor> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MultipleDocumentsDraftExtractor_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MultipleDocumentsDraftExtractor get() {
    return provideInstance(sharedPreferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor provideInstance(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    // A new extractor per call; whether the preferences object is shared depends on the provider's
    // scope.
    return new MultipleDocumentsDraftExtractor(sharedPreferencesProvider.get());
  }

  public static MultipleDocumentsDraftExtractor_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MultipleDocumentsDraftExtractor_Factory(sharedPreferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor newMultipleDocumentsDraftExtractor(
      SharedPreferences sharedPreferences) {
    return new MultipleDocumentsDraftExtractor(sharedPreferences);
  }
}
