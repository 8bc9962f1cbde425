/*
 * Produces the medical certificate scanner ViewModel. get() draws a scanner and a dispatchers
 * object from their injected providers, and the static provide method passes them to the module
 * and checks that the result is not null. Both inputs are fetched fresh on each call, and the
 * class keeps no other state.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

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
public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory implements Factory<ViewModel> {
  private final MedicalCertificateCameraViewModule module;

  private final Provider<MedicalCertificateScanner> medicalCertificateScannerProvider;

  // Despite its name, this field is a javax.inject Provider wrapping an IDispatchersProvider.
  // get() unwraps it once per call before passing the value to the module.
  private final Provider<IDispatchersProvider> dispatchersProvider;

  public MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateScanner> medicalCertificateScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.medicalCertificateScannerProvider = medicalCertificateScannerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Arguments are evaluated left to right, so the scanner is obtained before the dispatchers.
    // The returned ViewModel is not cached here, so a second call builds another one through the
    // module.
    return provideMedicalCertificateScannerViewModel(module, medicalCertificateScannerProvider.get(), dispatchersProvider.get());
  }

  public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory create(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateScanner> medicalCertificateScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateScannerViewModelFactory(module, medicalCertificateScannerProvider, dispatchersProvider);
  }

  public static ViewModel provideMedicalCertificateScannerViewModel(
      MedicalCertificateCameraViewModule instance,
      MedicalCertificateScanner medicalCertificateScanner, IDispatchersProvider dispatchersProvider) {
    // Throws NullPointerException if the module returns null instead of a ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateScannerViewModel(medicalCertificateScanner, dispatchersProvider));
  }
}
