/*
 * Builds FetchMRZTrainedDataUseCase objects as a Dagger Factory. It holds providers for a
 * BlobManager and a BlobFactory, and each get() call resolves both and passes them to the use
 * case's constructor. Static helpers build the factory from providers, or build a use case
 * straight from ready instances.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;

public final class FetchMRZTrainedDataUseCase_Factory implements Factory<FetchMRZTrainedDataUseCase> {
  private final Provider<BlobManager> blobManagerProvider;

  private final Provider<BlobFactory> blobFactoryProvider;

  public FetchMRZTrainedDataUseCase_Factory(Provider<BlobManager> blobManagerProvider,
      Provider<BlobFactory> blobFactoryProvider) {
    this.blobManagerProvider = blobManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  @Override
  public FetchMRZTrainedDataUseCase get() {
    // Nothing is cached here, so every get() call returns a new use case and queries both
    // providers again.
    return provideInstance(blobManagerProvider, blobFactoryProvider);
  }

  public static FetchMRZTrainedDataUseCase provideInstance(
      Provider<BlobManager> blobManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    // The manager provider is resolved before the factory provider, matching the constructor's
    // argument order.
    return new FetchMRZTrainedDataUseCase(blobManagerProvider.get(), blobFactoryProvider.get());
  }

  public static FetchMRZTrainedDataUseCase_Factory create(
      Provider<BlobManager> blobManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    return new FetchMRZTrainedDataUseCase_Factory(blobManagerProvider, blobFactoryProvider);
  }

  /**
   * Bypasses providers entirely, for callers that already hold both dependencies.
   */
  public static FetchMRZTrainedDataUseCase newFetchMRZTrainedDataUseCase(
      BlobManager blobManager, BlobFactory blobFactory) {
    return new FetchMRZTrainedDataUseCase(blobManager, blobFactory);
  }
}
