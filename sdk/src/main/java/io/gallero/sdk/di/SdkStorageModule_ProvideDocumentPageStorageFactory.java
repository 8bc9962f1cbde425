/*
 * Supplies a DocumentPageStorage by calling SdkStorageModule.provideDocumentPageStorage with
 * PageStorageSettings and a DocumentStorage, the type that
 * SdkStorageModule_ProvideDocumentStorageFactory yields. get() pulls both from their providers on
 * every call and then delegates to the static method, which fails with a NullPointerException if
 * the module returns null. The result is the input the DocumentPageStorageProcessor factory takes
 * through its provider.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.document.DocumentStorage;
import io.gallero.sdk.persistence.page.DocumentPageStorage;
import io.gallero.sdk.persistence.page.PageStorageSettings;

import javax.inject.Provider;

/**
 * The scope is recorded as javax.inject.Singleton, but the class keeps no field for a result, so
 * each get() reaches the module again.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SdkStorageModule_ProvideDocumentPageStorageFactory implements Factory<DocumentPageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<DocumentStorage> documentStorageProvider;

  public SdkStorageModule_ProvideDocumentPageStorageFactory(SdkStorageModule module,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<DocumentStorage> documentStorageProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.documentStorageProvider = documentStorageProvider;
  }

  public static SdkStorageModule_ProvideDocumentPageStorageFactory create(
      SdkStorageModule module, Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<DocumentStorage> documentStorageProvider) {
    return new SdkStorageModule_ProvideDocumentPageStorageFactory(module, pageStorageSettingsProvider, documentStorageProvider);
  }

  public static DocumentPageStorage provideDocumentPageStorage(SdkStorageModule instance,
      PageStorageSettings pageStorageSettings, DocumentStorage documentStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentPageStorage(pageStorageSettings, documentStorage));
  }

  @Override
  public DocumentPageStorage get() {
    // Settings are fetched before document storage, matching the parameter order.
    return provideDocumentPageStorage(module, pageStorageSettingsProvider.get(), documentStorageProvider.get());
  }
}
