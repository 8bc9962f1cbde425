/*
 * Builds the document-data camera ViewModel on demand. get() pulls one extraction session and one
 * extractor from their providers and hands both, with the module, to the static provide method.
 * That method calls the module and rejects a null result. The fields are set once at construction
 * and never change, so one instance can be called repeatedly.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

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
public final class DocumentDataModule_ProvideDocumentDataCameraViewModelFactory implements Factory<ViewModel> {
  private final DocumentDataModule module;

  // Supplies the session passed as the first argument to the module method, and it is read anew on
  // every get() call.
  private final Provider<DocumentDataExtractionSession> scanningSessionProvider;

  private final Provider<DocumentDataExtractor> documentDataExtractorProvider;

  public DocumentDataModule_ProvideDocumentDataCameraViewModelFactory(DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
    this.documentDataExtractorProvider = documentDataExtractorProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates arguments left to right, so the session provider is queried before the
    // extractor provider. Nothing is cached here, so each call runs the module method again and
    // may yield a new ViewModel.
    return provideDocumentDataCameraViewModel(module, scanningSessionProvider.get(), documentDataExtractorProvider.get());
  }

  public static DocumentDataModule_ProvideDocumentDataCameraViewModelFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider,
      Provider<DocumentDataExtractor> documentDataExtractorProvider) {
    return new DocumentDataModule_ProvideDocumentDataCameraViewModelFactory(module, scanningSessionProvider, documentDataExtractorProvider);
  }

  public static ViewModel provideDocumentDataCameraViewModel(DocumentDataModule instance,
      DocumentDataExtractionSession scanningSession,
      DocumentDataExtractor documentDataExtractor) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataCameraViewModel(scanningSession, documentDataExtractor));
  }
}
