/*
 * Builds CameraViewModel instances by calling its constructor with six dependencies. The providers
 * are stored at construction. Each get() takes one value from each provider and hands them to
 * newInstance, which calls the constructor in the same argument order. newInstance can also be
 * used on its own when the dependencies are already at hand.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CameraViewModel_Factory implements Factory<CameraViewModel> {
  // Supplies the ContourDetector that the ViewModel constructor receives as its first argument,
  // named scanner there.
  private final Provider<ContourDetector> scannerProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private final Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider;

  private final Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private final Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public CameraViewModel_Factory(Provider<ContourDetector> scannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.scannerProvider = scannerProvider;
    this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
    this.filterDocumentPageUseCaseProvider = filterDocumentPageUseCaseProvider;
    this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
    this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  // Returns a new CameraViewModel on every call. Nothing is cached here, so any sharing must come
  // from the caller or the providers.
  @Override
  public CameraViewModel get() {
    // Every provider has a distinct type, so passing the arguments in the wrong order would fail
    // to compile rather than silently swap dependencies.
    return newInstance(scannerProvider.get(), saveTakenPictureUseCaseProvider.get(), filterDocumentPageUseCaseProvider.get(), removeDraftPageUseCaseProvider.get(), finalizePagesUseCaseProvider.get(), dispatchersProvider.get());
  }

  // Static alternative to the constructor, taking identical parameters.
  public static CameraViewModel_Factory create(Provider<ContourDetector> scannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new CameraViewModel_Factory(scannerProvider, saveTakenPictureUseCaseProvider, filterDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
  }

  public static CameraViewModel newInstance(ContourDetector scanner,
      SaveTakenPictureUseCase saveTakenPictureUseCase,
      FilterDocumentPageUseCase filterDocumentPageUseCase,
      RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase,
      IDispatchersProvider dispatchersProvider) {
    // No null check is made here, unlike the module-based factory, so whatever the providers
    // return reaches the constructor unchanged.
    return new CameraViewModel(scanner, saveTakenPictureUseCase, filterDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider);
  }
}
