/*
 * Provides a ViewModel that GenericDocumentModule builds from a scanning session and a result
 * repository. Each get() resolves the session and then the repository, and passes them to the
 * static provide method, which wraps the module call in a null check. The session provider has the
 * same type as the one the camera ViewModel factory uses, so both ViewModels can receive the same
 * session if its binding is scoped.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

@DaggerGenerated
public final class GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory implements Factory<ViewModel> {
  private final GenericDocumentModule module;

  private final Provider<GenericDocumentScanningSession> scanningSessionProvider;

  private final Provider<ResultRepository<Object>> resultRepositoryProvider;

  public GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(
      GenericDocumentModule module,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<ResultRepository<Object>> resultRepositoryProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
    this.resultRepositoryProvider = resultRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // No state is kept between calls, and every invocation re-reads both providers.
    return provideGenericDocumentFieldListViewModel(module, scanningSessionProvider.get(), resultRepositoryProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory create(
      GenericDocumentModule module,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<ResultRepository<Object>> resultRepositoryProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory(module, scanningSessionProvider, resultRepositoryProvider);
  }

  public static ViewModel provideGenericDocumentFieldListViewModel(GenericDocumentModule instance,
      GenericDocumentScanningSession scanningSession,
      ResultRepository<Object> resultRepository) {
    // A null from the module becomes a NullPointerException here rather than a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentFieldListViewModel(scanningSession, resultRepository));
  }
}
