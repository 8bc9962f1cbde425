/*
 * Fills the injectable fields of a BaseTextDataScannerFragment from two providers. The constructor
 * and create only store the providers. Each injectMembers call pulls a value from each provider at
 * that moment and assigns it. Camera UI settings go through the base fragment's injector, and the
 * view-model factory is written straight into the fragment's factory field.
 */
package io.gallero.sdk.ui.view.generictext;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
public final class BaseTextDataScannerFragment_MembersInjector implements MembersInjector<BaseTextDataScannerFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseTextDataScannerFragment_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseTextDataScannerFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseTextDataScannerFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseTextDataScannerFragment instance) {
    // The base class's field is filled first, so that setting is in place before the
    // subclass-specific factory is assigned.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Being public and static, this can set the factory on any instance without building an
   * injector; the annotation names the exact field it writes.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.generictext.BaseTextDataScannerFragment.factory")
  public static void injectFactory(BaseTextDataScannerFragment instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
