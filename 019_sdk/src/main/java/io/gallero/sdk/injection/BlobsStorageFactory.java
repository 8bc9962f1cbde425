/*
 * Produces the BlobsStorage binding by passing the SharedPreferences from a single Provider to
 * SdkModule.provideBlobsStorage. Both get and provideInstance fetch the preferences at call time.
 * Both throw NullPointerException if the module returns null.
 */
package io.gallero.sdk.injection;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

public final class BlobsStorageFactory implements Factory<BlobsStorage> {
    private final SdkModule module;

    private final Provider<SharedPreferences> preferencesProvider;

    public BlobsStorageFactory(SdkModule module,
            Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public BlobsStorage get() {
        // There is no caching here: each get fetches the preferences again and calls the module
        // again.
        return Preconditions.checkNotNull(
                module.provideBlobsStorage(preferencesProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BlobsStorage provideInstance(SdkModule module,
            Provider<SharedPreferences> preferencesProvider) {
        return proxyProvideBlobsStorage(module, preferencesProvider.get());
    }

    public static BlobsStorageFactory create(SdkModule module,
            Provider<SharedPreferences> preferencesProvider) {
        // Stores the arguments only; the preferences provider is not touched until a later get.
        return new BlobsStorageFactory(module, preferencesProvider);
    }

    /** Proxies {@link SdkModule#provideBlobsStorage(SharedPreferences)}. */
    public static BlobsStorage proxyProvideBlobsStorage(SdkModule instance,
            SharedPreferences preferences) {
        // Null guard for the static path, matching the check inside get.
        return Preconditions.checkNotNull(
                instance.provideBlobsStorage(preferences),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
