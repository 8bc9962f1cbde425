/*
 * Supplies a TextRecognition that SdkModule builds from a SapManager and a lazily resolved
 * TextRecognizerFactory. The SapManager is fetched up front on each get(). The recognizer factory
 * is wrapped so that its provider runs only if the result actually asks for it.
 */
package io.gallero.sdk.injection;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.ocr.intelligence.TextRecognizerFactory;
import io.gallero.sdk.ocr.process.TextRecognition;

import javax.inject.Provider;

public final class TextRecognitionFactory implements Factory<TextRecognition> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<TextRecognizerFactory> textRecognizerFactoryProvider;

  public TextRecognitionFactory(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<TextRecognizerFactory> textRecognizerFactoryProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.textRecognizerFactoryProvider = textRecognizerFactoryProvider;
  }

  public static TextRecognition proxyProvideTextRecognition(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<TextRecognizerFactory> textRecognizerFactoryProvider) {
    // DoubleCheck.lazy defers textRecognizerFactoryProvider until the Lazy's first get() and then
    // returns that same instance on later gets. A new Lazy is made on each call, so its cache
    // lasts only as long as the TextRecognition that holds it.
    return provideTextRecognition(
        module, sapManagerProvider.get(), DoubleCheck.lazy(textRecognizerFactoryProvider));
  }

  public static TextRecognitionFactory create(
      SdkModule module,
      Provider<SapManager> sapManagerProvider,
      Provider<TextRecognizerFactory> textRecognizerFactoryProvider) {
    return new TextRecognitionFactory(module, sapManagerProvider, textRecognizerFactoryProvider);
  }

  public static TextRecognition provideTextRecognition(
      SdkModule instance,
      SapManager sapManager,
      Lazy<TextRecognizerFactory> textRecognizerFactory) {
    // A null result from the module throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideTextRecognition(sapManager, textRecognizerFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TextRecognition get() {
    return proxyProvideTextRecognition(module, sapManagerProvider, textRecognizerFactoryProvider);
  }
}
