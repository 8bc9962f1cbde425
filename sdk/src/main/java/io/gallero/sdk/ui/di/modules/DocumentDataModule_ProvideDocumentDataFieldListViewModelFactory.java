/*
 * Creates the document-data field-list ViewModel. get() takes one extraction session from its
 * provider and passes it with the module to the static provide method, which delegates to the
 * module and refuses null. Unlike the camera ViewModel factory, it needs no extractor and lists no
 * qualifier.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession;

import javax.inject.Provider;

@ScopeMetadata("io.gallero.sdk.ui.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory implements Factory<ViewModel> {
  private final DocumentDataModule module;

  private final Provider<DocumentDataExtractionSession> scanningSessionProvider;

  public DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory(DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
  }

  @Override
  public ViewModel get() {
    // No result is kept, so every call asks the provider for a session and runs the module method
    // again. Whether the same session comes back depends on that provider's binding.
    return provideDocumentDataFieldListViewModel(module, scanningSessionProvider.get());
  }

  public static DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory create(
      DocumentDataModule module,
      Provider<DocumentDataExtractionSession> scanningSessionProvider) {
    return new DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory(module, scanningSessionProvider);
  }

  public static ViewModel provideDocumentDataFieldListViewModel(DocumentDataModule instance,
      DocumentDataExtractionSession scanningSession) {
    // Throws NullPointerException if the module returns null instead of a ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentDataFieldListViewModel(scanningSession));
  }
}
