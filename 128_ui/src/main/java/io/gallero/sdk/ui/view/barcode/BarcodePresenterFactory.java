/*
 * Builds a BarcodeScannerPresenter from an ActivityView and a Navigator supplied by providers.
 * Each get call asks both providers at that moment and constructs a new presenter, so no presenter
 * is cached here. Whether presenters share an activity view or navigator depends only on what the
 * providers return.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.presenters.ActivityView;

import javax.inject.Provider;

public final class BarcodePresenterFactory implements Factory<BarcodeScannerPresenter> {
    private final Provider<ActivityView> activityProvider;
    private final Provider<Navigator> navigatorProvider;

    private BarcodePresenterFactory(Provider<ActivityView> activityProvider, Provider<Navigator> navigatorProvider) {
        this.activityProvider = activityProvider;
        this.navigatorProvider = navigatorProvider;
    }

    private BarcodeScannerPresenter createInstance() {
        return new BarcodeScannerPresenter(activityProvider.get(), navigatorProvider.get());
    }

    private static BarcodePresenterFactory create(Provider<ActivityView> activityProvider, Provider<Navigator> navigatorProvider) {
        return new BarcodePresenterFactory(activityProvider, navigatorProvider);
    }

    /**
     * @see #createInstance
     */
    @Override
    public final BarcodeScannerPresenter get() {
        // Java evaluates arguments left to right, so the activity provider is asked before the
        // navigator provider.
        return new BarcodeScannerPresenter(activityProvider.get(), navigatorProvider.get());
    }
}
