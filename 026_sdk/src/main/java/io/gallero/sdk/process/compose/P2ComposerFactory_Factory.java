/*
 * Assembles P2ComposerFactory objects for injection from four dependencies: DeviceUtils,
 * OcrComposer, SimpleComposer and JpegComposer, each held as a Provider. get resolves all four and
 * hands the results to the constructor through newInstance, producing a fresh P2ComposerFactory on
 * every call. create and the public constructor are two equivalent ways to wire the providers in.
 */
package io.gallero.sdk.process.compose;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.util.device.DeviceUtils;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class P2ComposerFactory_Factory implements Factory<P2ComposerFactory> {
  // DeviceUtils_Factory, further on, produces this type from a Context.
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

  @Override
  public P2ComposerFactory get() {
    // The providers are called left to right. If one throws, the providers after it are not called
    // and no P2ComposerFactory is built.
    return newInstance(deviceUtilsProvider.get(), ocrComposerProvider.get(),

        simpleComposerProvider.get(), jpegComposerProvider.get());
  }

  public static P2ComposerFactory_Factory create(Provider<DeviceUtils> deviceUtilsProvider,
      Provider<OcrComposer> ocrComposerProvider, Provider<SimpleComposer> simpleComposerProvider,
      Provider<JpegComposer> jpegComposerProvider) {
    return new P2ComposerFactory_Factory(deviceUtilsProvider, ocrComposerProvider, simpleComposerProvider, jpegComposerProvider);
  }

  public static P2ComposerFactory newInstance(DeviceUtils deviceUtils, OcrComposer ocrComposer,
      SimpleComposer simpleComposer, JpegComposer jpegComposer) {
    // The arguments are passed in the constructor's parameter order: device utilities first, then
    // the OCR, simple and JPEG composers.
    return new P2ComposerFactory(deviceUtils, ocrComposer, simpleComposer, jpegComposer);
  }
}
