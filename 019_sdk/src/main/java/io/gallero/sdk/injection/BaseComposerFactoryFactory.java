/*
 * Supplies a BaseComposerFactory to the Dagger graph by handing a SimpleComposer and a
 * JpegComposer to SdkModule.provideBaseComposerFactory. get() goes through
 * proxyProvideBaseComposerFactory, which pulls one instance from each provider. It then calls
 * provideBaseComposerFactory, which invokes the module and rejects a null result.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

import javax.inject.Provider;

public final class BaseComposerFactoryFactory implements Factory<BaseComposerFactory> {
  private final SdkModule module;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<JpegComposer> jpegComposerProvider;

  public BaseComposerFactoryFactory(SdkModule module,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    this.module = module;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  /**
   * The simple composer is resolved before the JPEG composer, because Java evaluates arguments
   * left to right. If either provider throws, the module is never called.
   */
  public static BaseComposerFactory proxyProvideBaseComposerFactory(SdkModule instance,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    return provideBaseComposerFactory(instance, simpleComposerProvider.get(), jpegComposerProvider.get());
  }

  public static BaseComposerFactoryFactory create(SdkModule module,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    return new BaseComposerFactoryFactory(module, simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory provideBaseComposerFactory(SdkModule instance,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // reaching the injection site.
    return Preconditions.checkNotNull(instance.provideBaseComposerFactory(simpleComposer, jpegComposer), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holds no cached result, so every call asks both providers and the module again.
   */
  @Override
  public BaseComposerFactory get() {
    return proxyProvideBaseComposerFactory(module, simpleComposerProvider, jpegComposerProvider);
  }
}
