/*
 * Adapts GalleroBarcodeScannerSDKModule.provideCameraUiSettings to Dagger's Factory: get() passes
 * the stored module to the static helper, which calls the module and throws NullPointerException
 * if it returns null. No scope is recorded above and the factory caches nothing, so each get()
 * asks the module again.
 */
package io.gallero.sdk.barcode_scanner.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GalleroBarcodeScannerSDKModule_ProvideCameraUiSettingsFactory implements Factory<CameraUiSettings> {
  public final GalleroBarcodeScannerSDKModule module;

  public GalleroBarcodeScannerSDKModule_ProvideCameraUiSettingsFactory(
      GalleroBarcodeScannerSDKModule module) {
    this.module = module;
  }

  @Override
  public CameraUiSettings get() {
    return provideCameraUiSettings(module);
  }

  public static GalleroBarcodeScannerSDKModule_ProvideCameraUiSettingsFactory create(
      GalleroBarcodeScannerSDKModule module) {
    return new GalleroBarcodeScannerSDKModule_ProvideCameraUiSettingsFactory(module);
  }

  // The static form lets a caller that already holds a module get the checked value without
  // building a factory.
  public static CameraUiSettings provideCameraUiSettings(GalleroBarcodeScannerSDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCameraUiSettings());
  }
}
