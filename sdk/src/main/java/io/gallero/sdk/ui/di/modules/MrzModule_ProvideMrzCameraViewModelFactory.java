/*
 * Supplies the MRZ camera ViewModel to Dagger by asking MrzModule's provideMrzCameraViewModel for
 * one, built from an MrzScanner and an MrzScanningSession. The component builds this factory once,
 * through create or the constructor. Each get call then draws both inputs from their providers and
 * hands them to the static method. That method rejects a null result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MrzModule_ProvideMrzCameraViewModelFactory implements Factory<ViewModel> {
  // Module instance whose provide method does the actual construction. The same instance is reused
  // for every get call.
  private final MrzModule module;

  private final Provider<MrzScanner> mrzScannerProvider;

  private final Provider<MrzScanningSession> mrzScanningSessionProvider;

  public MrzModule_ProvideMrzCameraViewModelFactory(MrzModule module,
      Provider<MrzScanner> mrzScannerProvider,
      Provider<MrzScanningSession> mrzScanningSessionProvider) {
    this.module = module;
    this.mrzScannerProvider = mrzScannerProvider;
    this.mrzScanningSessionProvider = mrzScanningSessionProvider;
  }

  @Override
  public ViewModel get() {
    // The scanner is requested before the session, because Java evaluates arguments left to right.
    return provideMrzCameraViewModel(module, mrzScannerProvider.get(), mrzScanningSessionProvider.get());
  }


  public static MrzModule_ProvideMrzCameraViewModelFactory create(MrzModule module,
      Provider<MrzScanner> mrzScannerProvider,
      Provider<MrzScanningSession> mrzScanningSessionProvider) {
    return new MrzModule_ProvideMrzCameraViewModelFactory(module, mrzScannerProvider, mrzScanningSessionProvider);
  }


  public static ViewModel provideMrzCameraViewModel(MrzModule instance, MrzScanner mrzScanner,
      MrzScanningSession mrzScanningSession) {
    return Preconditions.checkNotNullFromProvides(instance.provideMrzCameraViewModel(mrzScanner, mrzScanningSession));
  }

}
