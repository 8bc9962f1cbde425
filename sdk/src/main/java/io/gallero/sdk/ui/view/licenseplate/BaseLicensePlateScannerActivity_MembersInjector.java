/*
 * Fills the injected fields of a BaseLicensePlateScannerActivity from two providers. A component
 * obtains an instance through create, then calls injectMembers on each activity, which asks each
 * provider for a value and writes it into the activity. The inherited camera settings are written
 * before the activity's own view-model factory.
 */
package io.gallero.sdk.ui.view.licenseplate;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseLicensePlateScannerActivity_MembersInjector implements MembersInjector<BaseLicensePlateScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseLicensePlateScannerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseLicensePlateScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseLicensePlateScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseLicensePlateScannerActivity instance) {
    // The camera settings field is inherited from the parent activity, so the parent's injector
    // sets it rather than this class.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.licenseplate.BaseLicensePlateScannerActivity.factory")
  public static void injectFactory(BaseLicensePlateScannerActivity instance,
      ViewModelProvider.Factory factory) {
    // A direct assignment, so the factory field must be visible to this package.
    instance.factory = factory;
  }
}
