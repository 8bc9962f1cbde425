/*
 * Builds ScanMcAndSaveImageUseCase objects for Dagger injection: create wraps a recognizer
 * provider in a factory, and get resolves that provider and hands the recognizer to newInstance.
 */
package io.gallero.sdk.ui.view.mc.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;

import javax.inject.Provider;

@DaggerGenerated
public final class ScanMcAndSaveImageUseCase_Factory implements Factory<ScanMcAndSaveImageUseCase> {
  /**
   * Held unresolved so that the recognizer is only fetched when get is called.
   */
  private final Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider;

  public ScanMcAndSaveImageUseCase_Factory(
      Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider) {
    this.medicalCertificateRecognizerProvider = medicalCertificateRecognizerProvider;
  }

  @Override
  public ScanMcAndSaveImageUseCase get() {
    // Each call constructs a new use case, but whether the recognizer is shared depends on the
    // provider's own scoping.
    return newInstance(medicalCertificateRecognizerProvider.get());
  }

  public static ScanMcAndSaveImageUseCase_Factory create(
      Provider<MedicalCertificateRecognizer> medicalCertificateRecognizerProvider) {
    return new ScanMcAndSaveImageUseCase_Factory(medicalCertificateRecognizerProvider);
  }

  /**
   * Direct construction path, skipping the provider.
   */
  public static ScanMcAndSaveImageUseCase newInstance(
      MedicalCertificateRecognizer medicalCertificateRecognizer) {
    return new ScanMcAndSaveImageUseCase(medicalCertificateRecognizer);
  }
}
