/*
 * Produces the TextOrientationScanner binding from SdkModule.provideTextOrientationScanner,
 * feeding it a SapManager and a BlobManager taken from two Providers. get and the static
 * provideInstance both resolve the SapManager first, then the BlobManager. Either path throws
 * NullPointerException if the module returns null, so no null scanner is injected.
 */
package io.gallero.sdk.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

public final class TextOrientationScannerFactory implements Factory<TextOrientationScanner> {
    private final SdkModule module;

    private final Provider<SapManager> sapManagerProvider;

    private final Provider<BlobManager> blobManagerProvider;

    public TextOrientationScannerFactory(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BlobManager> blobManagerProvider) {
        this.module = module;
        this.sapManagerProvider = sapManagerProvider;
        this.blobManagerProvider = blobManagerProvider;
    }

    @Override
    public TextOrientationScanner get() {
        // Both providers are called on every get, so the scanner's lifetime is set by the module
        // and the providers, not by this factory.
        return Preconditions.checkNotNull(
                module.provideTextOrientationScanner(sapManagerProvider.get(), blobManagerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TextOrientationScanner provideInstance(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BlobManager> blobManagerProvider) {
        // Resolves the passed providers at call time and delegates to the proxy, which holds the
        // null check.
        return proxyProvideTextOrientationScanner(
                module,
                sapManagerProvider.get(),
                blobManagerProvider.get()
        );
    }

    public static TextOrientationScannerFactory create(
            SdkModule module,
            Provider<SapManager> sapManagerProvider,
            Provider<BlobManager> blobManagerProvider) {
        // Builds the factory without resolving anything; get does the work later.
        return new TextOrientationScannerFactory(module, sapManagerProvider, blobManagerProvider);
    }

    /**
     * Proxies {@link SdkModule#provideTextOrientationScanner(SapManager, BlobManager)}.
     */
    public static TextOrientationScanner proxyProvideTextOrientationScanner(
            SdkModule instance,
            SapManager sapManager,
            BlobManager blobManager) {
        // A null return from the module raises NullPointerException with this message instead of
        // flowing to the caller.
        return Preconditions.checkNotNull(
                instance.provideTextOrientationScanner(sapManager, blobManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
