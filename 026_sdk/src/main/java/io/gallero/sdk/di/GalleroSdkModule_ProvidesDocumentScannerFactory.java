/*
 * Exposes the module's DocumentScanner binding to Dagger. get fetches a SapManager from its
 * provider, hands it to GalleroSdkModule.providesDocumentScanner and null-checks the returned
 * scanner.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sap.SapManager;
import io.gallero.sdk.document.DocumentScanner;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class GalleroSdkModule_ProvidesDocumentScannerFactory implements Factory<DocumentScanner> {
  private final GalleroSdkModule module;

  // Not read in the constructor; each get call pulls a fresh value from this provider.
  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesDocumentScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public DocumentScanner get() {
    // Nothing is stored between calls, so every request reaches the module method again.
    return providesDocumentScanner(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesDocumentScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesDocumentScannerFactory(module, sapManagerProvider);
  }

  public static DocumentScanner providesDocumentScanner(GalleroSdkModule instance,
      SapManager sapManager) {
    // A null from the module method fails here with NullPointerException instead of reaching the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentScanner(sapManager));
  }
}
