/*
 * Supplies the DocumentDataExtractorNativeConfiguration held by DocumentDataModule through
 * Dagger's Factory interface. Both the instance get() and the static method call the module once
 * and reject a null result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration;

/**
 * The scope is noted only as metadata. No value is stored in this class, so repeated get() calls
 * reach the module each time.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentDataModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentDataExtractorNativeConfiguration> {
  private final DocumentDataModule module;

  public DocumentDataModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentDataModule module) {
    this.module = module;
  }

  @Override
  public DocumentDataExtractorNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentDataModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentDataModule module) {
    return new DocumentDataModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // checkNotNullFromProvides throws a NullPointerException when the module returns null, so the
  // extractor view model never receives a null native configuration.
  public static DocumentDataExtractorNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      DocumentDataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
