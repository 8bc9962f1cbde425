/*
 * Fills the injected fields of a BaseCroppingActivity. On each call, injectMembers reads its three
 * providers once and writes camera UI settings, a ViewModelProvider.Factory and a SapManager into
 * the instance. The camera UI settings belong to the base activity and are written through
 * NFBaseActivity_MembersInjector. This class's static methods write the other two, and callers can
 * also use those methods to set a single field.
 */
package io.gallero.sdk.ui.view.edit;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
public final class BaseCroppingActivity_MembersInjector implements MembersInjector<BaseCroppingActivity> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  private final Provider<SapManager> sapManagerProvider;

  public BaseCroppingActivity_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<SapManager> sapManagerProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static MembersInjector<BaseCroppingActivity> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider,
      Provider<SapManager> sapManagerProvider) {
    return new BaseCroppingActivity_MembersInjector(cameraUiSettingsProvider, factoryProvider, sapManagerProvider);
  }

  @Override
  public void injectMembers(BaseCroppingActivity instance) {
    // The base-activity field is set first, then the subclass's factory and SapManager, in that
    // order.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
    injectSapManager(instance, sapManagerProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.edit.BaseCroppingActivity.factory")
  public static void injectFactory(BaseCroppingActivity instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.edit.BaseCroppingActivity.sapManager")
  public static void injectSapManager(BaseCroppingActivity instance, SapManager sapManager) {
    // Like injectFactory, this assigns the field directly, so sapManager must not be private.
    instance.sapManager = sapManager;
  }
}
