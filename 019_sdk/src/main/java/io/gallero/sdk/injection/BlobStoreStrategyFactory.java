/*
 * Hands Dagger a BlobStoreStrategy built by SdkModule.provideBlobStoreStrategy from the
 * Application and the SharedPreferences that its two Providers supply. Both get and the static
 * provideInstance resolve the Application first, then the preferences. Both reject a null result
 * from the module with a NullPointerException.
 */
package io.gallero.sdk.injection;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

public final class BlobStoreStrategyFactory implements Factory<BlobStoreStrategy> {
    private final SdkModule module;

    private final Provider<Application> applicationProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    public BlobStoreStrategyFactory(SdkModule module, Provider<Application> applicationProvider,
            Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public BlobStoreStrategy get() {
        // The providers are queried on every call and no instance is kept here, so repeated calls
        // yield whatever the module builds each time.
        return Preconditions.checkNotNull(
                module.provideBlobStoreStrategy(applicationProvider.get(), preferencesProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BlobStoreStrategy provideInstance(SdkModule module,
            Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
        // Static route to the same result for callers that hold the providers but no factory.
        return proxyProvideBlobStoreStrategy(module, applicationProvider.get(), preferencesProvider.get());
    }

    public static BlobStoreStrategyFactory create(SdkModule module,
            Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
        // Wraps the module and providers; nothing is resolved yet.
        return new BlobStoreStrategyFactory(module, applicationProvider, preferencesProvider);
    }

    /** Proxies {@link SdkModule#provideBlobStoreStrategy(Application, SharedPreferences)}. */
    public static BlobStoreStrategy proxyProvideBlobStoreStrategy(SdkModule instance,
            Application application, SharedPreferences preferences) {
        // A null from provideBlobStoreStrategy throws NullPointerException carrying the message
        // rather than returning.
        return Preconditions.checkNotNull(
                instance.provideBlobStoreStrategy(application, preferences),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
