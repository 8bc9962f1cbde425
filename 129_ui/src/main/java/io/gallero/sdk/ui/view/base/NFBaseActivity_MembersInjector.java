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
public final class NFBaseActivity_MembersInjector implements MembersInjector<NFBaseActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public NFBaseActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<NFBaseActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new NFBaseActivity_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(NFBaseActivity instance) {
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.base.NFBaseActivity.cameraUiSettings")
  public static void injectCameraUiSettings(NFBaseActivity instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
