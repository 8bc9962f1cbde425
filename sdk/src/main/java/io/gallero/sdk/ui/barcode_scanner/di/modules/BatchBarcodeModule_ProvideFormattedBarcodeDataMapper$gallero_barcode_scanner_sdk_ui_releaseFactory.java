/*
 * Obtains the FormattedBarcodeDataMapper from BatchBarcodeModule by calling its suffixed provide
 * method, which needs no further dependencies. Unlike the other factories here, both get() and the
 * static method carry Nullable and skip checkNotNullFromProvides. A null mapper from the module is
 * therefore returned as is.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

import org.jetbrains.annotations.Nullable;

@ScopeMetadata("io.gallero.sdk.ui.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory implements Factory<FormattedBarcodeDataMapper> {
  private final BatchBarcodeModule module;

  public BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory(
      BatchBarcodeModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public FormattedBarcodeDataMapper get() {
    return provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_release(module);
  }

  public static BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory create(
      BatchBarcodeModule module) {
    return new BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory(module);
  }

  // Returns the module's value directly, so any consumer of this binding has to accept a null
  // mapper.
  @Nullable
  public static FormattedBarcodeDataMapper provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_release(
      BatchBarcodeModule instance) {
    return instance.provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_release();
  }
}
