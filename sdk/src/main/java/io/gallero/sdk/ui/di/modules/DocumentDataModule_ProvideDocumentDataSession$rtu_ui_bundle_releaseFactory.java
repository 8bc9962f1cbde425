/*
 * Supplies the DocumentDataExtractionSession. get() takes an extractor from its provider and
 * passes it with the module to the static provide method, which builds the session through the
 * module and rejects null. The module reference and the provider are set once in the constructor
 * and read on every call.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession;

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
public final class DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory implements Factory<DocumentDataExtractionSession> {
  private final DocumentDataModule module;

  // This is the source of the extractor handed to the module. Each get() calls it once, so the
  // session receives whatever instance that binding yields at that moment.
  private final Provider<DocumentDataExtractor> documentDataExtractorProvider;

  public DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    this.module = module;
    this.documentDataExtractorProvider = documentDataExtractorProvider;
  }

  @Override
  public DocumentDataExtractionSession get() {
    return provideDocumentDataSession$rtu_ui_bundle_release(module, documentDataExtractorProvider.get());
  }

  public static DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    return new DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory(module, documentDataExtractorProvider);
  }

  public static DocumentDataExtractionSession provideDocumentDataSession$rtu_ui_bundle_release(
      DocumentDataModule instance, DocumentDataExtractor documentDataExtractor) {
    // checkNotNullFromProvides throws NullPointerException on a null session, so a module that
    // returns null fails here, at injection time, instead of later in use.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataSession$rtu_ui_bundle_release(documentDataExtractor));
  }
}
