/*
 * Fills a BaseBarcodeCameraFragment's injectable fields for Dagger: injectMembers takes one value
 * from each provider and writes it into the fragment, the camera settings through the base
 * fragment's injector and the view-model factory directly.
 */
package io.gallero.sdk.ui.view.barcode;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseBarcodeCameraFragment_MembersInjector implements MembersInjector<BaseBarcodeCameraFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseBarcodeCameraFragment_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  // Only wraps the two providers, so nothing is fetched until injectMembers runs.
  public static MembersInjector<BaseBarcodeCameraFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseBarcodeCameraFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseBarcodeCameraFragment instance) {
    // Each call fetches fresh values and sets the camera settings before the factory.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment.factory")
  public static void injectFactory(BaseBarcodeCameraFragment instance,
      ViewModelProvider.Factory factory) {
    // A direct assignment, so the factory field must be visible from this package.
    instance.factory = factory;
  }
}
