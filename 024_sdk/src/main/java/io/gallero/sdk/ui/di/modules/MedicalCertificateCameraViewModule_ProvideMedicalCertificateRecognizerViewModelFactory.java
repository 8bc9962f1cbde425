/*
 * Builds a ViewModel by asking MedicalCertificateCameraViewModule to assemble it from a
 * recognizer, a dispatchers provider and a result repository. The factory holds the module and
 * three Providers. Each get() call queries them and passes the values to the static provide
 * method. create() wires up the factory, and the static method can also be called directly with
 * dependencies that are already resolved.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.result.ResultRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory implements Factory<ViewModel> {
  private final MedicalCertificateCameraViewModule module;

  private final Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  /**
   * Typed ResultRepository<Object>, so any repository bound under that type feeds it. This class
   * only forwards it to the module and never reads it.
   */
  private final Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider;

  public MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider) {
    this.module = module;
    this.medicalCertificateRecognizerProvider = medicalCertificateRecognizerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.mcScannerResultRepositoryProvider = mcScannerResultRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // Java evaluates arguments left to right, so on each call the recognizer, dispatchers and
    // repository providers are queried in that order. Nothing is cached between calls.
    return provideMedicalCertificateRecognizerViewModel(module, medicalCertificateRecognizerProvider.get(), dispatchersProvider.get(), mcScannerResultRepositoryProvider.get());
  }

  public static MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory create(
      MedicalCertificateCameraViewModule module,
      Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider,
      Provider<IDispatchersProvider> dispatchersProvider,
      Provider<ResultRepository<Object>> mcScannerResultRepositoryProvider) {
    return new MedicalCertificateCameraViewModule_ProvideMedicalCertificateRecognizerViewModelFactory(module, medicalCertificateRecognizerProvider, dispatchersProvider, mcScannerResultRepositoryProvider);
  }

  public static ViewModel provideMedicalCertificateRecognizerViewModel(
      MedicalCertificateCameraViewModule instance,
      MedicalCertificateRecognizer medicalCertificateRecognizer,
      IDispatchersProvider dispatchersProvider, ResultRepository<Object> mcScannerResultRepository) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of handing null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerViewModel(medicalCertificateRecognizer, dispatchersProvider, mcScannerResultRepository));
  }
}
