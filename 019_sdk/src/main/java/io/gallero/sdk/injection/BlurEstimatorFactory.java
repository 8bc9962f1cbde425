/*
 * Supplies a BlurEstimator to Dagger by calling SdkModule.provideBlurEstimator with a SapManager
 * and a BlobManager from two Providers. The instance get and the static provideInstance both
 * obtain the SapManager before the BlobManager. Both fail with NullPointerException when the
 * module returns null.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.process.BlurEstimator;

import javax.inject.Provider;

public final class BlurEstimatorFactory implements Factory<BlurEstimator> {
    private final SdkModule module;

    private final Provider<SapManager> sapManagerProvider;

    private final Provider<BlobManager> blobManagerProvider;

    public BlurEstimatorFactory(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BlobManager> blobManagerProvider) {
        this.module = module;
        this.sapManagerProvider = sapManagerProvider;
        this.blobManagerProvider = blobManagerProvider;
    }

    @Override
    public BlurEstimator get() {
        // Arguments are evaluated left to right, so sapManagerProvider runs before
        // blobManagerProvider on every call, and any side effects of those providers happen in
        // that order.
        return Preconditions.checkNotNull(
                module.provideBlurEstimator(sapManagerProvider.get(), blobManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BlurEstimator provideInstance(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BlobManager> blobManagerProvider) {
        // Uses the providers passed in rather than stored ones, then defers to the proxy for the
        // non-null guarantee.
        return proxyProvideBlurEstimator(
                module,
                sapManagerProvider.get(),
                blobManagerProvider.get()
        );
    }

    public static BlurEstimatorFactory create(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BlobManager> blobManagerProvider) {
        // Equivalent to calling the constructor; no dependency is resolved here.
        return new BlurEstimatorFactory(module, sapManagerProvider, blobManagerProvider);
    }

    /**
     * Proxies {@link SdkModule#provideBlurEstimator(SapManager, BlobManager)}.
     */
    public static BlurEstimator proxyProvideBlurEstimator(
            SdkModule instance,
            SapManager sapManager,
            BlobManager blobManager) {
        // A null from provideBlurEstimator becomes a NullPointerException with the message.
        return Preconditions.checkNotNull(
                instance.provideBlurEstimator(sapManager, blobManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
