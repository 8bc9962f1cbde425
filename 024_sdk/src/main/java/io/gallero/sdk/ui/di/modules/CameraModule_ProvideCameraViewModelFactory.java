/*
 * Supplies a camera ViewModel, typed only as ViewModel, by asking a CameraModule to build it. The
 * constructor and create only store the module and six dependency providers. Each get() call then
 * takes one value from every provider and passes them, with the module, to the static
 * provideCameraViewModel. That method calls the module's own provider method and rejects a null
 * result. The static method can also be called directly with ready objects, bypassing the
 * providers entirely.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.FilterDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class CameraModule_ProvideCameraViewModelFactory implements Factory<ViewModel> {
  /**
   * Held as a plain reference rather than behind a Provider, so every get() call goes to this same
   * module object.
   */
  private final CameraModule module;

  private final Provider<ContourDetector> contourDetectorProvider;

  private final Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private final Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider;

  private final Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private final Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Only stores its arguments. No provider is queried until get(), so creating the factory builds
   * no dependencies.
   */
  public CameraModule_ProvideCameraViewModelFactory(CameraModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.saveTakenPictureUseCaseProvider = saveTakenPictureUseCaseProvider;
    this.filterDocumentPageUseCaseProvider = filterDocumentPageUseCaseProvider;
    this.removeDraftPageUseCaseProvider = removeDraftPageUseCaseProvider;
    this.finalizePagesUseCaseProvider = finalizePagesUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are queried in parameter order on every call. Whether the six dependencies are new
    // or shared objects depends on how each provider is scoped, not on this factory.
    return provideCameraViewModel(module, contourDetectorProvider.get(), saveTakenPictureUseCaseProvider.get(), filterDocumentPageUseCaseProvider.get(), removeDraftPageUseCaseProvider.get(), finalizePagesUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static CameraModule_ProvideCameraViewModelFactory create(CameraModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider,
      Provider<FilterDocumentPageUseCase> filterDocumentPageUseCaseProvider,
      Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider,
      Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new CameraModule_ProvideCameraViewModelFactory(module, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, dispatchersProvider);
  }

  public static ViewModel provideCameraViewModel(CameraModule instance,
      ContourDetector contourDetector, SaveTakenPictureUseCase saveTakenPictureUseCase,
      FilterDocumentPageUseCase filterDocumentPageUseCase,
      RemoveDraftPageUseCase removeDraftPageUseCase, FinalizePagesUseCase finalizePagesUseCase,
      IDispatchersProvider dispatchers) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a caller of get() never receives null from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraViewModel(contourDetector, saveTakenPictureUseCase, filterDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchers));
  }
}
