/*
 * Supplies a ViewModel by pulling a BarcodeScanner, the two barcode save use cases, a
 * BarcodeScanningSession and an IDispatchersProvider from their providers, then handing them to
 * BarcodeModule.provideBarcodeCameraViewModel. The constructor and get() hold the module and
 * providers and resolve the providers on each call. The static create builds the factory, and the
 * static provideBarcodeCameraViewModel runs the module method directly. Every result passes a
 * non-null check before it is returned.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;

import javax.inject.Provider;

/**
 * Its only state is its final fields, so one instance can serve repeated get() calls, and it never
 * caches the ViewModel it returns.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BarcodeModule_ProvideBarcodeCameraViewModelFactory implements Factory<ViewModel> {
  // Module whose provideBarcodeCameraViewModel builds the result; it is passed in as the receiver
  // rather than fetched from a provider.
  private final BarcodeModule module;

  private final Provider<BarcodeScanner> detectorProvider;

  private final Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private final Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BarcodeModule_ProvideBarcodeCameraViewModelFactory(BarcodeModule module,
      Provider<BarcodeScanner> detectorProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.detectorProvider = detectorProvider;
    this.saveBarcodeTakenPictureUseCaseProvider = saveBarcodeTakenPictureUseCaseProvider;
    this.saveBarcodePreviewFrameUseCaseProvider = saveBarcodePreviewFrameUseCaseProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Each call fetches all five dependencies again, left to right in argument order, so an
    // exception from an earlier provider means the later ones are never asked.
    return provideBarcodeCameraViewModel(module, detectorProvider.get(), saveBarcodeTakenPictureUseCaseProvider.get(), saveBarcodePreviewFrameUseCaseProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  public static BarcodeModule_ProvideBarcodeCameraViewModelFactory create(BarcodeModule module,
      Provider<BarcodeScanner> detectorProvider,
      Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider,
      Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BarcodeModule_ProvideBarcodeCameraViewModelFactory(module, detectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  public static ViewModel provideBarcodeCameraViewModel(BarcodeModule instance,
      BarcodeScanner detector, SaveBarcodeTakenPictureUseCase saveBarcodeTakenPictureUseCase,
      SaveBarcodePreviewFrameUseCase saveBarcodePreviewFrameUseCase,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel(detector, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider));
  }
}
