/*
 * Fills the injectable members of a BaseDocumentDataExtractorActivity from two providers, one for
 * camera UI settings and one for a ViewModel factory. The providers are stored at construction.
 * Each injectMembers call then takes one value from each provider, passes the camera settings to
 * the base activity's injector and assigns the factory here.
 */
package io.gallero.sdk.ui.view.documentdata;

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
public final class BaseDocumentDataExtractorActivity_MembersInjector implements MembersInjector<BaseDocumentDataExtractorActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseDocumentDataExtractorActivity_MembersInjector(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }
@Override
  public void injectMembers(BaseDocumentDataExtractorActivity instance) {
    // Camera settings are set through the base activity's injector. Each call asks the provider
    // again, so whether activities share one instance depends on the provider.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Same result as calling the constructor with these two providers.
   */
  public static MembersInjector<BaseDocumentDataExtractorActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseDocumentDataExtractorActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }
@InjectedFieldSignature("io.gallero.sdk.ui.view.documentdata.BaseDocumentDataExtractorActivity.factory")
  public static void injectFactory(BaseDocumentDataExtractorActivity instance,
      ViewModelProvider.Factory factory) {
    // Plain field assignment, so the factory field must be visible from this package; the
    // annotation above names that field.
    instance.factory = factory;
  }
}
