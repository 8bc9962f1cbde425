/*
 * Hands out the OcrSettings returned by SdkModule.provideOcrSettings, which takes no dependencies.
 * Each get() calls the module method again.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ocr.intelligence.OcrSettings;

public final class OcrSettingsFactory implements Factory<OcrSettings> {
  private final SdkModule module;

  public OcrSettingsFactory(SdkModule module) {
    this.module = module;
  }

  @Override
  public OcrSettings get() {
    return proxyProvideOcrSettings(module);
  }

  public static OcrSettings proxyProvideOcrSettings(SdkModule instance) {
    // With no providers to resolve, the proxy only forwards the module.
    return provideOcrSettings(instance);
  }

  public static OcrSettingsFactory create(SdkModule module) {
    return new OcrSettingsFactory(module);
  }

  public static OcrSettings provideOcrSettings(SdkModule instance) {
    // A null settings object from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOcrSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
