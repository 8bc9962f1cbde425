/*
 * Sets the cameraUiSettings field of an existing BaseActivity from a Provider: the constructor or
 * create stores the provider, and each injectMembers call takes one value from it and passes it to
 * the static injectCameraUiSettings, which only writes the field.
 */
package io.gallero.sdk.ui_v2.common.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  public BaseActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider) {
    return new BaseActivity_MembersInjector(cameraUiSettingsProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The provider is queried on every call, so whether separate activities share one
    // CameraUiSettings depends on how that provider is bound.
    injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.activity.BaseActivity.cameraUiSettings")
  public static void injectCameraUiSettings(BaseActivity instance,
      CameraUiSettings cameraUiSettings) {
    instance.cameraUiSettings = cameraUiSettings;
  }
}
