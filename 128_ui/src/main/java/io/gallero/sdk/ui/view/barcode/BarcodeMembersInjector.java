/*
 * Sets the two injectable fields of a BarcodeCameraFragment: checkCameraPermissionUseCase gets an
 * ActivityView and barcodeCameraPresenter gets a BarcodeScannerPresenter. injectMembers asks each
 * provider for one value on every call, so injecting twice asks the providers twice. The static
 * inject methods instead assign a single field from a value the caller already holds.
 */
package io.gallero.sdk.ui.view.barcode;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.presenters.ActivityView;

import javax.inject.Provider;

public final class BarcodeMembersInjector implements MembersInjector<BarcodeCameraFragment> {
    private final Provider<ActivityView> activityProvider; private final Provider<BarcodeScannerPresenter> presenterProvider;

    /**
     * Only the providers are stored; nothing is fetched until an injection call.
     */
    private BarcodeMembersInjector(Provider<ActivityView> activityProvider, Provider<BarcodeScannerPresenter> presenterProvider) {
        this.activityProvider = activityProvider; this.presenterProvider = presenterProvider;
    }

    private static MembersInjector<BarcodeCameraFragment> create(Provider<ActivityView> activityProvider, Provider<BarcodeScannerPresenter> presenterProvider) {
        return new BarcodeMembersInjector(activityProvider, presenterProvider);
    }

    private void injectFields(BarcodeCameraFragment instance) {
        instance.checkCameraPermissionUseCase = activityProvider.get();
        instance.barcodeCameraPresenter = presenterProvider.get();
    }

    /**
     * Touches only checkCameraPermissionUseCase and leaves the presenter field as it was.
     */
    public static void injectActivity(BarcodeCameraFragment instance, ActivityView activity) {
        instance.checkCameraPermissionUseCase = activity;
    }

    public static void injectPresenter(BarcodeCameraFragment instance, BarcodeScannerPresenter presenter) {
        instance.barcodeCameraPresenter = presenter;
    }

    /**
     * @see #injectFields
     */
    @Override
    public final void injectMembers(BarcodeCameraFragment instance) {
        // The activity is fetched before the presenter, and each provider's get runs once per
        // call.
        instance.checkCameraPermissionUseCase = activityProvider.get();
        instance.barcodeCameraPresenter = presenterProvider.get();
    }
}
