/*
 * Fills three fields of a BaseGenericDataCameraFragment from Dagger providers: the
 * camera-permission use case, the text recognizer and the presenter. The constructor or create
 * keeps the providers. Each injectMembers call asks every provider for a value and passes it to a
 * matching static setter that writes the field directly. The setters can also be called alone,
 * without providers.
 */
package io.gallero.sdk.ui.view.generictext;

import dagger.MembersInjector;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class BaseGenericDataCameraFragment_MembersInjector implements MembersInjector<BaseGenericDataCameraFragment> {
  /**
   * get() is called on this provider once per injectMembers call, so whether fragments share one
   * use case depends on what the provider returns.
   */
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<GenericTextRecognizer> genericTextRecognizerProvider;

  private final Provider<GenericDataPresenter> genericDataPresenterProvider;

  public BaseGenericDataCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider,
      Provider<GenericDataPresenter> genericDataPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.genericTextRecognizerProvider = genericTextRecognizerProvider;
    this.genericDataPresenterProvider = genericDataPresenterProvider;
  }

  public static MembersInjector<BaseGenericDataCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider,
      Provider<GenericDataPresenter> genericDataPresenterProvider) {
    return new BaseGenericDataCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, genericTextRecognizerProvider, genericDataPresenterProvider);
  }

  /**
   * Fields are set in a fixed order: permission use case, then recognizer, then presenter. If a
   * provider throws, the fields after it stay unset.
   */
  @Override
  public void injectMembers(BaseGenericDataCameraFragment instance) {
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectGenericTextRecognizer(instance, genericTextRecognizerProvider.get());
    injectGenericDataPresenter(instance, genericDataPresenterProvider.get());
  }

  /**
   * Assigns the field directly, so the field must not be private for this same-package class to
   * reach it. The value is stored as passed, with no null check.
   */
  public static void injectCheckCameraPermissionUseCase(BaseGenericDataCameraFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  public static void injectGenericTextRecognizer(BaseGenericDataCameraFragment instance,
      GenericTextRecognizer genericTextRecognizer) {
    instance.genericTextRecognizer = genericTextRecognizer;
  }

  public static void injectGenericDataPresenter(BaseGenericDataCameraFragment instance,
      GenericDataPresenter genericDataPresenter) {
    instance.genericDataPresenter = genericDataPresenter;
  }
}
