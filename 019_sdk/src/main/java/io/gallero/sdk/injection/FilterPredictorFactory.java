/*
 * Creates a FilterPredictor from a SapManager and a BlobManager through
 * SdkModule.provideFilterPredictor. Both providers are stored at construction and resolved only
 * inside get(). Each call resolves them again and calls the module again.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.filterpredictor.FilterPredictor;

import javax.inject.Provider;

public final class FilterPredictorFactory implements Factory<FilterPredictor> {
  private final SdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * Arguments are stored without checks. A null module or provider surfaces as a
   * NullPointerException at the first get(), not here.
   */
  public FilterPredictorFactory(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  @Override
  public FilterPredictor get() {
    return proxyProvideFilterPredictor(module, sapManagerProvider, blobManagerProvider);
  }

  public static FilterPredictor proxyProvideFilterPredictor(SdkModule instance,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    // Left-to-right evaluation fetches the SapManager first. If its provider throws, the
    // BlobManager provider is never called.
    return provideFilterPredictor(instance, sapManagerProvider.get(), blobManagerProvider.get());
  }

  public static FilterPredictorFactory create(SdkModule module,
      Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new FilterPredictorFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static FilterPredictor provideFilterPredictor(SdkModule instance, SapManager sapManager,
      BlobManager blobManager) {
    // A null predictor from the module is rejected with a NullPointerException bearing this
    // message.
    return Preconditions.checkNotNull(instance.provideFilterPredictor(sapManager, blobManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
