/*
 * Builds a BlurEstimator on demand by fetching a SapManager from its provider and handing it to
 * GalleroSdkModule.providesBlurEstimator. The factory keeps no result of its own, so each get()
 * call runs the module method again, and any reuse depends on how the surrounding component wraps
 * this factory.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.BlurEstimator;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "deprecation"
})
public final class GalleroSdkModule_ProvidesBlurEstimatorFactory implements Factory<BlurEstimator> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesBlurEstimatorFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  @Override
  public BlurEstimator get() {
    return providesBlurEstimator(module, sapManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesBlurEstimatorFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesBlurEstimatorFactory(module, sapManagerProvider);
  }

  public static BlurEstimator providesBlurEstimator(GalleroSdkModule instance,
      SapManager sapManager) {
    // Throws NullPointerException if the module method returns null, so a null never reaches an
    // injection point.
    return Preconditions.checkNotNullFromProvides(instance.providesBlurEstimator(sapManager));
  }
}
