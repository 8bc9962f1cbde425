/*
 * Adapts NfcPassportModule's callback provider to Dagger's Factory interface. create wraps a
 * module instance, and get forwards through the static helper to the module's provider method. The
 * factory keeps no instance of its own, so each get calls the module method again, including its
 * reflective construction.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.view.nfc.PassportPhotoSaveCallback;

@DaggerGenerated
public final class NfcPassportModule_ProvidePassportPhotoSaveCallback$rtu_ui_bundle_releaseFactory implements Factory<PassportPhotoSaveCallback> {
  private final NfcPassportModule module;

  public NfcPassportModule_ProvidePassportPhotoSaveCallback$rtu_ui_bundle_releaseFactory(
      NfcPassportModule module) {
    this.module = module;
  }

  @Override
  public PassportPhotoSaveCallback get() {
    // Injection and direct static calls share one path into the module.
    return providePassportPhotoSaveCallback$rtu_ui_bundle_release(module);
  }

  public static NfcPassportModule_ProvidePassportPhotoSaveCallback$rtu_ui_bundle_releaseFactory create(
      NfcPassportModule module) {
    return new NfcPassportModule_ProvidePassportPhotoSaveCallback$rtu_ui_bundle_releaseFactory(module);
  }

  // the callback is optional (nullable @Provides), so no null check
  public static PassportPhotoSaveCallback providePassportPhotoSaveCallback$rtu_ui_bundle_release(
      NfcPassportModule instance) {
    return instance.providePassportPhotoSaveCallback$rtu_ui_bundle_release();
  }
}
