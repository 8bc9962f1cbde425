/*
 * Supplies the Navigator from ScannerModule.providePresenter and rejects null with a
 * NullPointerException. It does not cache by itself. MrzViewComponent wraps it in DoubleCheck, so
 * the module method runs once per component.
 */
package io.gallero.sdk.ui.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.utils.navigation.Navigator;

public final class PresenterFactory implements Factory<Navigator> {
    private final ScannerModule module;

    private PresenterFactory(ScannerModule scannerModule) {
        this.module = scannerModule;
    }

    @Override
    public final Navigator get() {
        return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PresenterFactory create(ScannerModule scannerModule) {
        return new PresenterFactory(scannerModule);
    }

    private static Navigator proxyProvidePresenter(ScannerModule scannerModule) {
        return Preconditions.checkNotNull(scannerModule.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
