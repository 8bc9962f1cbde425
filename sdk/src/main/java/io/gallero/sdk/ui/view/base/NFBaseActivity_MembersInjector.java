/*
 * Supplies the cameraUiSettings dependency to an NFBaseActivity once the activity object exists.
 * injectMembers reads one CameraUiSettings from the provider held since construction and passes it
 * to the static injectCameraUiSettings, which can also be called directly with a value already at
 * hand.
 */
package io.gallero.sdk.ui.view.base;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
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
    // Assigns the field directly, which requires it to be reachable from this package, that is not
    // private; a null argument is stored as is.
    instance.cameraUiSettings = cameraUiSettings;
  }
}
