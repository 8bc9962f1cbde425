/*
 * Fills the injectable fields of a BaseMedicalCertificateRecognizerActivity from two Dagger
 * providers. Each injectMembers call asks every provider for a value, sets the camera settings
 * through the base activity's injector helper, then sets this class's view-model factory field.
 */
package io.gallero.sdk.ui.view.mc;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseMedicalCertificateRecognizerActivity_MembersInjector implements MembersInjector<BaseMedicalCertificateRecognizerActivity> {
  // Not read until injectMembers, so the providers may be built before any activity exists.
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseMedicalCertificateRecognizerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  // Behaves the same as the constructor; no provider is queried here.
  public static MembersInjector<BaseMedicalCertificateRecognizerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseMedicalCertificateRecognizerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseMedicalCertificateRecognizerActivity instance) {
    // The base activity's helper sets its field first, then this class sets its own.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.mc.BaseMedicalCertificateRecognizerActivity.factory")
  public static void injectFactory(BaseMedicalCertificateRecognizerActivity instance,
      ViewModelProvider.Factory factory) {
    // Direct assignment works only because the factory field is not private and this injector
    // shares its package.
    instance.factory = factory;
  }
}
