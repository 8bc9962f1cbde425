/*
 * Produces a MultipleObjectsDetector by resolving a SapManager and passing it to
 * SdkModule.provideMultipleObjectsDetector. The provider is held until get(), and each get()
 * resolves it again and calls the module again.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sap.SapManager;

import javax.inject.Provider;

public final class MultipleObjectsDetectorFactory implements Factory<MultipleObjectsDetector> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * Stores its arguments unchecked. A null module or provider fails on the first get().
   */
  public MultipleObjectsDetectorFactory(SdkModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public MultipleObjectsDetector get() {
    return proxyProvideMultipleObjectsDetector(module, sapManagerProvider);
  }

  public static MultipleObjectsDetector proxyProvideMultipleObjectsDetector(SdkModule instance,
      Provider<SapManager> sapManagerProvider) {
    // The SapManager is requested fresh on every call and is not kept.
    return provideMultipleObjectsDetector(instance, sapManagerProvider.get());
  }

  public static MultipleObjectsDetectorFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new MultipleObjectsDetectorFactory(module, sapManagerProvider);
  }

  public static MultipleObjectsDetector provideMultipleObjectsDetector(SdkModule instance,
      SapManager sapManager) {
    // checkNotNull converts a null detector from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideMultipleObjectsDetector(sapManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
