/*
 * Produces a ViewModel by asking GenericDocumentModule to combine a scanning session with a
 * document recognizer. get() resolves the session provider first, then the recognizer provider,
 * and forwards both to the static provide method. create() builds the factory from the module and
 * the two providers. The session and recognizer come from separate providers, so any link between
 * them depends on how each is bound.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

@DaggerGenerated
public final class GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory implements Factory<ViewModel> {
  private final GenericDocumentModule module;

  /**
   * Resolved on each get(). This factory holds only the provider, so repeated calls share a
   * session only if its binding does.
   */
  private final Provider<GenericDocumentScanningSession> scanningSessionProvider;

  private final Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider;

  public GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory(
      GenericDocumentModule module,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    this.module = module;
    this.scanningSessionProvider = scanningSessionProvider;
    this.genericDocumentRecognizerProvider = genericDocumentRecognizerProvider;
  }

  @Override
  public ViewModel get() {
    return provideGenericDocumentCameraViewModel(module, scanningSessionProvider.get(), genericDocumentRecognizerProvider.get());
  }

  public static GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory create(
      GenericDocumentModule module,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider) {
    return new GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory(module, scanningSessionProvider, genericDocumentRecognizerProvider);
  }

  public static ViewModel provideGenericDocumentCameraViewModel(GenericDocumentModule instance,
      GenericDocumentScanningSession scanningSession,
      GenericDocumentRecognizer genericDocumentRecognizer) {
    // Throws a NullPointerException when the module returns null, so no null ViewModel leaves this
    // method.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentCameraViewModel(scanningSession, genericDocumentRecognizer));
  }
}
