/*
 * Sets the same three fields of a GenericDataScannerCameraFragment as the component does, but from
 * providers passed in at construction. Every injectMembers call asks each provider again, so
 * whether values are shared across fragments depends on the providers given. The actual field
 * writes are delegated to BaseGenericDataCameraFragment_MembersInjector.
 */
package io.gallero.sdk.ui.view.generictext;

import dagger.MembersInjector;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class GenericDataScannerCameraFragment_MembersInjector implements MembersInjector<GenericDataScannerCameraFragment> {
	private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;
	private final Provider<GenericTextRecognizer> genericTextRecognizerProvider;
	private final Provider<GenericDataPresenter> genericDataPresenterProvider;

	public GenericDataScannerCameraFragment_MembersInjector(Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider, Provider<GenericTextRecognizer> genericTextRecognizerProvider, Provider<GenericDataPresenter> genericDataPresenterProvider) {
		this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
		this.genericTextRecognizerProvider = genericTextRecognizerProvider;
		this.genericDataPresenterProvider = genericDataPresenterProvider;
	}

	/**
	 * Same as the constructor. The providers are stored as given, with no null check, and are not
	 * read until injection.
	 */
	public static MembersInjector<GenericDataScannerCameraFragment> create(Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider, Provider<GenericTextRecognizer> genericTextRecognizerProvider, Provider<GenericDataPresenter> genericDataPresenterProvider) {
		return new GenericDataScannerCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, genericTextRecognizerProvider, genericDataPresenterProvider);
	}

	/**
	 * Sets the permission use case, then the recognizer, then the presenter. Unlike the component,
	 * it does not check the provided values for null here.
	 */
	public void injectMembers(GenericDataScannerCameraFragment instance) {
		BaseGenericDataCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, (CheckCameraPermissionUseCase)this.checkCameraPermissionUseCaseProvider.get());
		BaseGenericDataCameraFragment_MembersInjector.injectGenericTextRecognizer(instance, (GenericTextRecognizer)this.genericTextRecognizerProvider.get());
		BaseGenericDataCameraFragment_MembersInjector.injectGenericDataPresenter(instance, (GenericDataPresenter)this.genericDataPresenterProvider.get());
	}
}
