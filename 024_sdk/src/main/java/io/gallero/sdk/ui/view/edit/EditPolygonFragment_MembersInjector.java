/*
 * Fills the injectable fields of an EditPolygonFragment, in the same way as the camera fragment's
 * injector. The camera UI settings declared on the base fragment are set first through the base
 * injector, then the fragment's own ViewModelProvider.Factory field. Each injectMembers call asks
 * both providers again, so what it assigns depends on how those providers are scoped.
 */
package io.gallero.sdk.ui.view.edit;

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
public final class EditPolygonFragment_MembersInjector implements MembersInjector<EditPolygonFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public EditPolygonFragment_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<EditPolygonFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new EditPolygonFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(EditPolygonFragment instance) {
    // The inherited settings field is filled before the subclass's factory field.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.edit.EditPolygonFragment.factory")
  public static void injectFactory(EditPolygonFragment instance,
      ViewModelProvider.Factory factory) {
    // Assigns the field directly, so it must stay non-private and keep the name given in the
    // signature string above.
    instance.factory = factory;
  }
}
