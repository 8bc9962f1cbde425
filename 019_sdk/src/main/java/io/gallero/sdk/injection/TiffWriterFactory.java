/*
 * Supplies a TIFFWriter from SdkModule, which needs no inputs, and turns a null result into a
 * NullPointerException.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.tiffwriter.TIFFWriter;

public final class TiffWriterFactory implements Factory<TIFFWriter> {
  private final SdkModule module;

  public TiffWriterFactory(SdkModule module) {
    this.module = module;
  }

  public static TIFFWriter proxyProvideTiffWriter(SdkModule instance) {
    return provideTiffWriter(instance);
  }

  public static TiffWriterFactory create(SdkModule module) {
    return new TiffWriterFactory(module);
  }

  public static TIFFWriter provideTiffWriter(SdkModule instance) {
    // checkNotNull passes the writer through unchanged when it is non-null and throws with this
    // message otherwise.
    return Preconditions.checkNotNull(instance.provideTiffWriter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TIFFWriter get() {
    return proxyProvideTiffWriter(module);
  }
}
