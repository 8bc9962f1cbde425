/*
 * Creates BaseComposerFactory objects for Dagger from a SimpleComposer provider and a JpegComposer
 * provider. get hands the stored providers to provideInstance, which resolves both and constructs
 * a new BaseComposerFactory on every call. create builds this factory around providers, and
 * newBaseComposerFactory constructs directly from composers the caller already has.
 */
package io.gallero.sdk.compose.di;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;

import javax.inject.Provider;

public final class BaseComposerFactoryFactory implements Factory<BaseComposerFactory> {
  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<JpegComposer> jpegComposerProvider;

  /**
   * Holds the providers unresolved, so no composer is created until get.
   */
  public BaseComposerFactoryFactory(Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  @Override
  public BaseComposerFactory get() {
    return provideInstance(simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory provideInstance(Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    // The simple composer is resolved before the JPEG composer because Java evaluates constructor
    // arguments left to right. If the first provider throws, the second is never asked.
    return new BaseComposerFactory(simpleComposerProvider.get(), jpegComposerProvider.get());
  }

  public static BaseComposerFactoryFactory create(Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    return new BaseComposerFactoryFactory(simpleComposerProvider, jpegComposerProvider);
  }

  public static BaseComposerFactory newBaseComposerFactory(SimpleComposer simpleComposer,
      JpegComposer jpegComposer) {
    return new BaseComposerFactory(simpleComposer, jpegComposer);
  }
}
