/*
 * Dagger factory producing P2ComposerFactory from four stored providers: device utilities, the OCR
 * composer, the simple composer and the JPEG composer. The providers are untouched until get().
 * get() hands them to provideInstance(), which resolves them in that order and builds a new
 * P2ComposerFactory on each call.
 */
package io.gallero.sdk.process.compose;

import dagger.internal.Factory;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.util.device.DeviceUtils;

import javax.inject.Provider;

public final class P2ComposerFactory_Factory implements Factory<P2ComposerFactory> {
  private final Provider<DeviceUtils> deviceUtilsProvider;

  private final Provider<OcrComposer> ocrComposerProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<JpegComposer> jpegComposerProvider;

  public P2ComposerFactory_Factory(Provider<DeviceUtils> deviceUtilsProvider,
      Provider<OcrComposer> ocrComposerProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    this.deviceUtilsProvider = deviceUtilsProvider;
    this.ocrComposerProvider = ocrComposerProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.jpegComposerProvider = jpegComposerProvider;
  }

  public static P2ComposerFactory provideInstance(Provider<DeviceUtils> deviceUtilsProvider,
      Provider<OcrComposer> ocrComposerProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    // Values go in by position, so this order must match the @Inject constructor of
    // P2ComposerFactory; an exception from an earlier provider leaves the later ones unresolved.
    return new P2ComposerFactory(deviceUtilsProvider.get(), ocrComposerProvider.get(), simpleComposerProvider.get(), jpegComposerProvider.get());
  }

  public static P2ComposerFactory_Factory create(Provider<DeviceUtils> deviceUtilsProvider,
      Provider<OcrComposer> ocrComposerProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    return new P2ComposerFactory_Factory(deviceUtilsProvider, ocrComposerProvider, simpleComposerProvider, jpegComposerProvider);
  }

  public static P2ComposerFactory newP2ComposerFactory(DeviceUtils deviceUtils,
      OcrComposer ocrComposer, SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    // Direct construction for callers holding resolved dependencies, with no provider involved.
    return new P2ComposerFactory(deviceUtils, ocrComposer, simpleComposer, jpegComposer);
  }

  @Override
  public P2ComposerFactory get() {
    // No instance is kept between calls, so each get() also re-queries every provider.
    return provideInstance(deviceUtilsProvider, ocrComposerProvider, simpleComposerProvider, jpegComposerProvider);
  }
}
