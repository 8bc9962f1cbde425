package io.gallero.sdk.ui.view.base;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public BaseFragment_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new BaseFragment_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.base.BaseFragment.cameraUiSettings")
  public static void injectCameraUiSettings(BaseFragment instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
