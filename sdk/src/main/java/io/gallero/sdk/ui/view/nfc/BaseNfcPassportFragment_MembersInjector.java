/*
 * Sets a BaseNfcPassportFragment's injected fields from two providers. injectMembers sets
 * cameraUiSettings through the base class's injector first, then factory through injectFactory.
 * Each injectMembers call asks both providers again, so whether fragments share a factory depends
 * on how the provider is scoped.
 */
package io.gallero.sdk.ui.view.nfc;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
public final class BaseNfcPassportFragment_MembersInjector implements MembersInjector<BaseNfcPassportFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseNfcPassportFragment_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Only wraps the two providers in a new injector; it adds nothing beyond the constructor.
   */
  public static MembersInjector<BaseNfcPassportFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseNfcPassportFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BaseNfcPassportFragment instance) {
    // The superclass field is filled first, so the base class's dependency is in place before the
    // subclass's field is set.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.nfc.BaseNfcPassportFragment.factory")
  public static void injectFactory(BaseNfcPassportFragment instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
