/*
 * Exposes the camera UI settings from the module to Dagger; each get calls provideCameraUiSettings
 * on the stored module and returns its result without caching it.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.camera.CameraUiSettings;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class GalleroSdkModule_ProvideCameraUiSettingsFactory implements Factory<CameraUiSettings> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCameraUiSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  @Override
  public CameraUiSettings get() {
    return provideCameraUiSettings(module);
  }

  public static GalleroSdkModule_ProvideCameraUiSettingsFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCameraUiSettingsFactory(module);
  }

  // Shared by get and by callers that already hold the module; a null return from the module ends
  // in a NullPointerException instead of a null setting object.
  public static CameraUiSettings provideCameraUiSettings(GalleroSdkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCameraUiSettings());
  }
}
