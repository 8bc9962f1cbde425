/*
 * Exposes a GenericDocumentRecognizer to the graph by passing one obtained from another provider
 * through GenericDocumentModule. The module receives a recognizer and returns the value that gets
 * injected. This factory adds only the lookup on each get() and a null check on the result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import javax.inject.Provider;

@DaggerGenerated
public final class GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory implements Factory<GenericDocumentRecognizer> {
  private final GenericDocumentModule module;

  /**
   * Supplies the recognizer handed to the module and is queried once per get() call.
   */
  private final Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider;

  public GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(
      GenericDocumentModule module,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    this.module = module;
    this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
  }

  @Override
  public GenericDocumentRecognizer get() {
    return provideGenericDocumentRecognizer$rtu_ui_bundle_release(module, genericDocumentRecognizerProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory create(
      GenericDocumentModule module,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory(module, genericDocumentRecognizerProvider);
  }

  public static GenericDocumentRecognizer provideGenericDocumentRecognizer$rtu_ui_bundle_release(
      GenericDocumentModule instance, GenericDocumentRecognizer genericDocumentRecognizer) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException instead of
    // injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentRecognizer$rtu_ui_bundle_release(genericDocumentRecognizer));
  }
}
