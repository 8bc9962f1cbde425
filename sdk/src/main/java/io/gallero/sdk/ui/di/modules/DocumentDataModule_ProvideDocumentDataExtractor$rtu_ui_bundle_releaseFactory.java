/*
 * Supplies a DocumentDataExtractor by passing an extractor from another binding through the
 * module's provide method and checking that the result is not null. get() reads the injected
 * provider and the static method calls the module. Neither of them stores the outcome.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentdata.DocumentDataExtractor;

import javax.inject.Provider;

@ScopeMetadata("io.gallero.sdk.ui.di.PerActivity")
@QualifierMetadata({
    "javax.inject.Named"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory implements Factory<DocumentDataExtractor> {
  private final DocumentDataModule module;

  // This has the same type as the value this factory returns. For the graph not to depend on
  // itself, this provider must serve a differently keyed binding of DocumentDataExtractor.
  private final Provider<DocumentDataExtractor> documentDataExtractorProvider;

  public DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    this.module = module;
    this.documentDataExtractorProvider = documentDataExtractorProvider;
  }

  @Override
  public DocumentDataExtractor get() {
    return provideDocumentDataExtractor$rtu_ui_bundle_release(module, documentDataExtractorProvider.get());
  }

  public static DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    return new DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory(module, documentDataExtractorProvider);
  }

  public static DocumentDataExtractor provideDocumentDataExtractor$rtu_ui_bundle_release(
      DocumentDataModule instance, DocumentDataExtractor documentDataExtractor) {
    // A null return from the module method raises NullPointerException here rather than passing a
    // null extractor on to whatever depends on this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataExtractor$rtu_ui_bundle_release(documentDataExtractor));
  }
}
