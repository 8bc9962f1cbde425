/*
 * Supplies the DocumentDataExtractorScreenConfiguration from DocumentDataModule as a Dagger
 * Factory. get() passes the stored module to the static provide method, which calls the module and
 * null-checks the result.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration;

/**
 * PerComposable is recorded only as scope metadata. This class itself caches nothing, so each
 * get() calls the module method again.
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentDataModule_ProvideExtractorConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentDataExtractorScreenConfiguration> {
  private final DocumentDataModule module;

  public DocumentDataModule_ProvideExtractorConfiguration$rtu_ui_v2_bundle_releaseFactory(
      DocumentDataModule module) {
    this.module = module;
  }

  @Override
  public DocumentDataExtractorScreenConfiguration get() {
    return provideExtractorConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentDataModule_ProvideExtractorConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      DocumentDataModule module) {
    return new DocumentDataModule_ProvideExtractorConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  // The data extractor view model factory consumes this value. A null from the module is stopped
  // here with a NullPointerException from checkNotNullFromProvides.
  public static DocumentDataExtractorScreenConfiguration provideExtractorConfiguration$rtu_ui_v2_bundle_release(
      DocumentDataModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideExtractorConfiguration$rtu_ui_v2_bundle_release());
  }
}
