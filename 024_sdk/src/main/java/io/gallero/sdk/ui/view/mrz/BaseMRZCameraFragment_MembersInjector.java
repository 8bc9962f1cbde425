/*
 * Sets the permission-check use case, camera presenter and MRZ scanner fields on a
 * BaseMRZCameraFragment using values pulled from Dagger providers. The constructor or create
 * stores the three providers, and injectMembers asks each one for a value and passes it to the
 * matching static setter. Nothing is cached here, so each injection call fetches fresh values from
 * the providers.
 */
package io.gallero.sdk.ui.view.mrz;

import dagger.MembersInjector;

import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class BaseMRZCameraFragment_MembersInjector implements MembersInjector<BaseMRZCameraFragment> {
    private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private final Provider<MRZCameraPresenter> mrzCameraPresenterProvider;

    private final Provider<MRZScanner> mrzScannerProvider;

    public BaseMRZCameraFragment_MembersInjector(
            Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider, Provider<MRZCameraPresenter> mrzCameraPresenterProvider, Provider<MRZScanner> mrzScannerProvider) {
        this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
        this.mrzCameraPresenterProvider = mrzCameraPresenterProvider;
        this.mrzScannerProvider = mrzScannerProvider;
    }

    /**
     * Static factory that builds the same object as the constructor, with the providers in the
     * same order.
     */
    public static MembersInjector<BaseMRZCameraFragment> create(
            Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
            Provider<MRZCameraPresenter> mrzCameraPresenterProvider,
            Provider<MRZScanner> mrzScannerProvider) {
        return new BaseMRZCameraFragment_MembersInjector(

                checkCameraPermissionUseCaseProvider, mrzCameraPresenterProvider, mrzScannerProvider);
    }

    @Override
    public void injectMembers(BaseMRZCameraFragment instance) {
        // Values are fetched and assigned one at a time in this order. If a provider throws, the
        // fields before it stay set and the ones after it are left untouched.
        injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
        injectMrzCameraPresenter(instance, mrzCameraPresenterProvider.get());
        injectMrzScanner(instance, mrzScannerProvider.get());
    }

    /**
     * The setters assign the fields directly, so those fields must be reachable from this package.
     * They also let a single field be set without going through any providers.
     */
    public static void injectCheckCameraPermissionUseCase(BaseMRZCameraFragment instance,
            CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
        instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
    }

    public static void injectMrzCameraPresenter(BaseMRZCameraFragment instance,
            MRZCameraPresenter mrzCameraPresenter) {
        instance.mrzCameraPresenter = mrzCameraPresenter;
    }

    public static void injectMrzScanner(BaseMRZCameraFragment instance, MRZScanner mrzScanner) {
        instance.mrzScanner = mrzScanner;
    }
}
