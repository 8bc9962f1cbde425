/*
 * Supplies ProcessorMonitor<PageEntity> objects straight from
 * SdkModule.providePageProcessorMonitor, which takes no inputs, so the factory holds only the
 * module. Each get() calls the module again and throws NullPointerException with a fixed message
 * if it returns null.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.entity.PageEntity;

public final class ProcessorMonitorFactory2 implements Factory<ProcessorMonitor<PageEntity>> {
  private final SdkModule module;

  public ProcessorMonitorFactory2(SdkModule module) {
    this.module = module;
  }

  @Override
  public ProcessorMonitor<PageEntity> get() {
    return provideInstance(module);
  }

  public static ProcessorMonitor<PageEntity> provideInstance(SdkModule module) {
    return proxyProvidePageProcessorMonitor(module);
  }

  public static ProcessorMonitorFactory2 create(SdkModule module) {
    return new ProcessorMonitorFactory2(module);
  }

  public static ProcessorMonitor<PageEntity> proxyProvidePageProcessorMonitor(SdkModule instance) {
    return Preconditions.checkNotNull(
        instance.providePageProcessorMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
