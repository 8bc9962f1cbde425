/*
 * Performs Dagger field injection on a BaseMultipleObjectsDetectorFragment. It holds providers for
 * the camera UI settings and a ViewModelProvider.Factory. When injectMembers runs, it writes one
 * value from each provider into the fragment. The camera settings go through the base fragment's
 * injector, and the factory field is set here.
 */
package io.gallero.sdk.ui.view.multiple_objects;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of a fragment that already exists; it never creates the fragment.
 */
@DaggerGenerated
public final class BaseMultipleObjectsDetectorFragment_MembersInjector implements MembersInjector<BaseMultipleObjectsDetectorFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  /**
   * Supplies the value that injectFactory stores in the fragment's factory field.
   */
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseMultipleObjectsDetectorFragment_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseMultipleObjectsDetectorFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseMultipleObjectsDetectorFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseMultipleObjectsDetectorFragment instance) {
    // Providers are read when injectMembers runs, not when this injector is built.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    // Runs after the base-class field is set, so both fields are filled by the time injectMembers
    // returns.
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The annotation names the fully qualified field this method writes. Being public and static,
   * the method can be called without an injector instance.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment.factory")
  public static void injectFactory(BaseMultipleObjectsDetectorFragment instance,
      ViewModelProvider.Factory factory) {
    // Assigns the field directly, so factory cannot be private. A null argument is stored as is,
    // without a check.
    instance.factory = factory;
  }
}
