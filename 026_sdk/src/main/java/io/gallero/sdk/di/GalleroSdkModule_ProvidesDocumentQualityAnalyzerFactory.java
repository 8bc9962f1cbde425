/*
 * Supplies DocumentQualityAnalyzer objects to a Dagger graph by passing a SapManager to
 * GalleroSdkModule.providesDocumentQualityAnalyzer. The factory holds the module and a SapManager
 * provider, and get() combines them through the static helper. Callers that already have both
 * objects can use the helper directly and skip the factory.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.DocumentQualityAnalyzer;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory implements Factory<DocumentQualityAnalyzer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public DocumentQualityAnalyzer get() {
    // Each get() asks the provider for a SapManager and calls the module anew, because this class
    // caches nothing.
    return providesDocumentQualityAnalyzer(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory create(
      GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory(module, sapManagerProvider);
  }

  public static DocumentQualityAnalyzer providesDocumentQualityAnalyzer(GalleroSdkModule instance,
      SapManager sapManager) {
    // checkNotNullFromProvides turns a null from the module method into an immediate
    // NullPointerException instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentQualityAnalyzer(sapManager));
  }
}
