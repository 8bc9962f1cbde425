/*
 * Supplies a FilterPredictor to Dagger by wrapping the module's providesFilterPredictor method in
 * a Factory. Each get() resolves both injected providers and passes their values to the static
 * helper. The helper forwards them to the module and fails on a null result. Any reuse of one
 * instance depends on the scoping around this factory, because get() itself keeps nothing.
 */
package io.gallero.sdk.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.filterpredictor.FilterPredictor;

import javax.inject.Provider;

@DaggerGenerated
public final class GalleroSdkModule_ProvidesFilterPredictorFactory implements Factory<FilterPredictor> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesFilterPredictorFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public FilterPredictor get() {
    // The SapManager provider is resolved first and then the BlobManager provider, following
    // Java's left-to-right argument order.
    return providesFilterPredictor(module, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static GalleroSdkModule_ProvidesFilterPredictorFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesFilterPredictorFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static FilterPredictor providesFilterPredictor(GalleroSdkModule instance,
      SapManager sapManager, BlobManager blobManager) {
    // A null from the module method is turned into a NullPointerException here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.providesFilterPredictor(sapManager, blobManager));
  }
}
