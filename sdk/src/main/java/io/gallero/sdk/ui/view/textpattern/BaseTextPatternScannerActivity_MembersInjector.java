/*
 * Dagger members injector that fills the dependencies of a BaseTextPatternScannerActivity from two
 * providers. Each injectMembers call takes one value from each provider, setting the camera UI
 * settings first and then the ViewModel factory; create is the static factory for the injector.
 */
package io.gallero.sdk.ui.view.textpattern;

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
public final class BaseTextPatternScannerActivity_MembersInjector implements MembersInjector<BaseTextPatternScannerActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseTextPatternScannerActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseTextPatternScannerActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseTextPatternScannerActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseTextPatternScannerActivity instance) {
    // The settings field belongs to the base activity, so writing it is delegated to that class's
    // injector helper.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.textpattern.BaseTextPatternScannerActivity.factory")
  public static void injectFactory(BaseTextPatternScannerActivity instance,
      ViewModelProvider.Factory factory) {
    // Assigned directly, so the factory field must be accessible from this package rather than
    // private.
    instance.factory = factory;
  }
}
