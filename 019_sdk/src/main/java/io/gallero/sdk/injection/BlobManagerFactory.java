/*
 * Supplies a BlobManager to Dagger by calling SdkModule.provideBlobManager with a
 * BlobStoreStrategy, an AssetManager and a BlobFactory taken from three Providers. The instance
 * path through get and the static path through provideInstance resolve those providers in that
 * order. Both end in the same null check, so a null from the module surfaces as a
 * NullPointerException instead of being injected. The fields are set once by the constructor, or
 * through create, and never change.
 */
package io.gallero.sdk.injection;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

public final class BlobManagerFactory implements Factory<BlobManager> {
    /**
     * Module whose provideBlobManager builds the result; this factory only gathers its arguments.
     */
    private final SdkModule module;

    private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

    private final Provider<AssetManager> assetManagerProvider;

    private final Provider<BlobFactory> blobFactoryProvider;

    public BlobManagerFactory(SdkModule module,
            Provider<BlobStoreStrategy> blobStoreStrategyProvider,
            Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
        this.module = module;
        this.blobStoreStrategyProvider = blobStoreStrategyProvider;
        this.assetManagerProvider = assetManagerProvider;
        this.blobFactoryProvider = blobFactoryProvider;
    }

    @Override
    public BlobManager get() {
        // Each call asks all three providers again, left to right, so whether dependencies are
        // shared is decided by those providers, not by this factory.
        return Preconditions.checkNotNull(
                module.provideBlobManager(
                        blobStoreStrategyProvider.get(),
                        assetManagerProvider.get(),
                        blobFactoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BlobManager provideInstance(SdkModule module,
            Provider<BlobStoreStrategy> blobStoreStrategyProvider,
            Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
        // Gives the same result as get without needing a factory instance, and goes through the
        // proxy so this path keeps the null check.
        return proxyProvideBlobManager(module,
                blobStoreStrategyProvider.get(), assetManagerProvider.get(), blobFactoryProvider.get());
    }

    public static BlobManagerFactory create(SdkModule module,
            Provider<BlobStoreStrategy> blobStoreStrategyProvider,
            Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
        // Only stores the arguments; no provider is invoked until get runs.
        return new BlobManagerFactory(
                module, blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
    }

    /** Proxies {@link SdkModule#provideBlobManager(BlobStoreStrategy, AssetManager, BlobFactory)}. */
    public static BlobManager proxyProvideBlobManager(SdkModule instance,
            BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFactory blobFactory) {
        // If the module returns null, this throws NullPointerException with the message, so
        // injection stops at this binding instead of passing null on.
        return Preconditions.checkNotNull(
                instance.provideBlobManager(blobStoreStrategy, assetManager, blobFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
