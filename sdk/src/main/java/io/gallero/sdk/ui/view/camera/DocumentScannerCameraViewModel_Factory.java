/*
 * Builds DocumentScannerCameraViewModel objects from six dependencies: a DocumentScanner, four
 * page use cases and an IDispatchersProvider. create() or the constructor keeps one provider per
 * dependency. get() reads all six, and newInstance forwards them to the view model constructor in
 * a fixed order. No dependency is requested until get() runs, and each call yields a new view
 * model.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.documentscanner.DocumentScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class DocumentScannerCameraViewModel_Factory implements Factory<DocumentScannerCameraViewModel> {
  private final Provider<DocumentScanner> scannerProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  /**
   * This provider supplies FilterDraftDocumentPageUseCase, not the FilterDocumentPageUseCase that
   * FilterDocumentPageUseCase_Factory builds.
   */
  private final Provider<FilterDraftDocumentPageUseCase> filterDocumentPageUseCaseProvider;

  private final Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private final Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  /**
   * Source of the dispatchers the view model receives as its last constructor argument.
   */
  private final Provider<IDispatchersProvider> dispatchersProvider;

  public DocumentScannerCameraViewModel_Factory(Provider<DocumentScanner> scannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDraftDocumentPageUseCase> filterDocumentPageUseCaseProvider,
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

  @Override
  public DocumentScannerCameraViewModel get() {
    // The providers are queried left to right in argument order, so any side effects of building
    // one dependency happen before the next is requested. An exception from any of them means no
    // view model is built.
    return newInstance(scannerProvider.get(), saveTakenPictureUseCaseProvider.get(), filterDocumentPageUseCaseProvider.get(), removeDraftPageUseCaseProvider.get(), finalizePagesUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static DocumentScannerCameraViewModel_Factory create(
      Provider<DocumentScanner> scannerProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDraftDocumentPageUseCase> filterDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    // Only stores the providers; nothing is resolved at this point.
    return new DocumentScannerCameraViewModel_Factory(scannerProvider, saveTakenPictureUseCaseProvider, filterDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
  }

  public static DocumentScannerCameraViewModel newInstance(DocumentScanner scanner,
      SaveTakenPictureUseCase saveTakenPictureUseCase,
      FilterDraftDocumentPageUseCase filterDocumentPageUseCase,
      RemoveDraftPageUseCase removeDraftPageUseCase,
      FinalizePagesUseCase finalizePagesUseCase, IDispatchersProvider dispatchersProvider) {
    // The argument order here must match the parameter order of the view model constructor.
    return new DocumentScannerCameraViewModel(scanner, saveTakenPictureUseCase, filterDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider);
  }
}
