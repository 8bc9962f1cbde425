/*
 * Supplies the DocumentScannerHostViewModel, the type the view model factories in this package
 * take as their base view model, by calling the module's no-argument provider method. The
 * PerComposable name in ScopeMetadata records the scope declared on that provider method. get()
 * itself keeps nothing, so each call goes to the module again.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;

@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory implements Factory<DocumentScannerHostViewModel> {
  private final DocumentModule module;

  public DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory(
      DocumentModule module) {
    this.module = module;
  }

  @Override
  public DocumentScannerHostViewModel get() {
    return provideBaseDocumentViewModel$rtu_ui_v2_bundle_release(module);
  }

  public static DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory create(
      DocumentModule module) {
    return new DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static DocumentScannerHostViewModel provideBaseDocumentViewModel$rtu_ui_v2_bundle_release(
      DocumentModule instance) {
    // A null from the module becomes a NullPointerException here instead of reaching whoever asked
    // for the host view model.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseDocumentViewModel$rtu_ui_v2_bundle_release());
  }
}
