/*
 * Supplies a ViewModel for text data scanning to Dagger by passing a GenericTextRecognizer to
 * TextDataScannerCameraViewModule's provideTextDataScannerViewModel. The factory holds the module
 * and a recognizer provider. get fetches a recognizer and calls the static method, which returns
 * the module's result after a not-null check.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.generictext.GenericTextRecognizer;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory implements Factory<ViewModel> {
  private final TextDataScannerCameraViewModule module;

  private final Provider<GenericTextRecognizer> genericTextRecognizerProvider;

  public TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory(
      TextDataScannerCameraViewModule module,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider) {
    this.module = module;
    this.genericTextRecognizerProvider = genericTextRecognizerProvider;
  }

  @Override
  public ViewModel get() {
    // One recognizer is requested per ViewModel request, and the factory keeps no copy of it
    // between calls.
    return provideTextDataScannerViewModel(module, genericTextRecognizerProvider.get());
  }


  public static TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory create(
      TextDataScannerCameraViewModule module,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider) {
    return new TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory(module, genericTextRecognizerProvider);
  }


  public static ViewModel provideTextDataScannerViewModel(TextDataScannerCameraViewModule instance,
      GenericTextRecognizer genericTextRecognizer) {
    // A null from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideTextDataScannerViewModel(genericTextRecognizer));
  }

}
