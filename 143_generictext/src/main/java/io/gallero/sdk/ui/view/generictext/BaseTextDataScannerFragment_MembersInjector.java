/*
 * Injects three dependencies into a BaseTextDataScannerFragment: the camera permission use case,
 * the generic text recognizer and the text data scanner presenter. The injector holds one Provider
 * per dependency, and injectMembers pulls a value from each and hands it to a static setter that
 * writes the matching field. The static setters can also be called without an injector instance,
 * with values already in hand.
 */
package io.gallero.sdk.ui.view.generictext;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class BaseTextDataScannerFragment_MembersInjector implements MembersInjector<BaseTextDataScannerFragment> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks each one again, and
   * whether the fragment gets a shared or a fresh object depends on how that provider is bound.
   */
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<GenericTextRecognizer> genericTextRecognizerProvider;

  private final Provider<TextDataScannerPresenter> textDataScannerPresenterProvider;

  public BaseTextDataScannerFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider,
      Provider<TextDataScannerPresenter> textDataScannerPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.genericTextRecognizerProvider = genericTextRecognizerProvider;
    this.textDataScannerPresenterProvider = textDataScannerPresenterProvider;
  }

  /**
   * Each call simply wraps the constructor and returns a new injector, with no caching.
   */
  public static MembersInjector<BaseTextDataScannerFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider,
      Provider<TextDataScannerPresenter> textDataScannerPresenterProvider) {
    return new BaseTextDataScannerFragment_MembersInjector(checkCameraPermissionUseCaseProvider, genericTextRecognizerProvider, textDataScannerPresenterProvider);
  }

  @Override
  public void injectMembers(BaseTextDataScannerFragment instance) {
    // Each provider's get runs exactly once per call, in this order, and nothing checks the result
    // for null, so a null from a provider leaves the field null.
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectGenericTextRecognizer(instance, genericTextRecognizerProvider.get());
    injectTextDataScannerPresenter(instance, textDataScannerPresenterProvider.get());
  }

  /**
   * The annotation records the fully qualified target field, and the setter assigns it directly,
   * so that field must be visible from this package.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.generictext.BaseTextDataScannerFragment.checkCameraPermissionUseCase")
  public static void injectCheckCameraPermissionUseCase(BaseTextDataScannerFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.generictext.BaseTextDataScannerFragment.genericTextRecognizer")
  public static void injectGenericTextRecognizer(BaseTextDataScannerFragment instance,
      GenericTextRecognizer genericTextRecognizer) {
    instance.genericTextRecognizer = genericTextRecognizer;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.generictext.BaseTextDataScannerFragment.textDataScannerPresenter")
  public static void injectTextDataScannerPresenter(BaseTextDataScannerFragment instance,
      TextDataScannerPresenter textDataScannerPresenter) {
    instance.textDataScannerPresenter = textDataScannerPresenter;
  }
}
