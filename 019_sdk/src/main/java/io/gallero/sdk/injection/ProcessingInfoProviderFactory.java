/*
 * Supplies a ProcessingInfoProvider straight from SdkModule, which needs no other dependency to
 * build it.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.ProcessingInfoProvider;

public final class ProcessingInfoProviderFactory implements Factory<ProcessingInfoProvider> {
  private final SdkModule module;

  public ProcessingInfoProviderFactory(SdkModule module) {
    this.module = module;
  }

  public static ProcessingInfoProvider proxyProvideProcessingInfoProvider(SdkModule instance) {
    return provideProcessingInfoProvider(instance);
  }

  public static ProcessingInfoProviderFactory create(SdkModule module) {
    return new ProcessingInfoProviderFactory(module);
  }

  public static ProcessingInfoProvider provideProcessingInfoProvider(SdkModule instance) {
    // The module's result is null-checked, so a null return surfaces as a NullPointerException
    // carrying this message instead of reaching the component.
    return Preconditions.checkNotNull(instance.provideProcessingInfoProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProcessingInfoProvider get() {
    // Every call reaches the module again, because this class holds no cached value.
    return proxyProvideProcessingInfoProvider(module);
  }
}
