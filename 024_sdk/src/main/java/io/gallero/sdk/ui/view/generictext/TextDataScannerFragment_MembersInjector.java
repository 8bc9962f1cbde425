/*
 * Fills the injectable members of an already created TextDataScannerFragment under the Dagger
 * MembersInjector contract. Three javax.inject providers are captured once, through the
 * constructor or the static create factory, and stay final for the injector's lifetime. Each
 * injectMembers call pulls one value from every provider and passes it to the matching static
 * setter on BaseTextDataScannerFragment_MembersInjector, so the members filled are the ones that
 * base injector handles.
 */
package io.gallero.sdk.ui.view.generictext;

import dagger.MembersInjector;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class TextDataScannerFragment_MembersInjector implements MembersInjector<TextDataScannerFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<GenericTextRecognizer> genericTextRecognizerProvider;

  private final Provider<TextDataScannerPresenter> textDataScannerPresenterProvider;

  public TextDataScannerFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider,
      Provider<TextDataScannerPresenter> textDataScannerPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.genericTextRecognizerProvider = genericTextRecognizerProvider;
    this.textDataScannerPresenterProvider = textDataScannerPresenterProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor; it only
   * forwards them.
   */
  public static MembersInjector<TextDataScannerFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<GenericTextRecognizer> genericTextRecognizerProvider,
      Provider<TextDataScannerPresenter> textDataScannerPresenterProvider) {
    return new TextDataScannerFragment_MembersInjector(checkCameraPermissionUseCaseProvider, genericTextRecognizerProvider, textDataScannerPresenterProvider);
  }

  @Override
  public void injectMembers(TextDataScannerFragment instance) {
    // Provider.get runs again on every injectMembers call, so whether repeated injection reuses an
    // instance depends on the provider; the three setters always run in this order.
    BaseTextDataScannerFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    BaseTextDataScannerFragment_MembersInjector.injectGenericTextRecognizer(instance, genericTextRecognizerProvider.get());
    BaseTextDataScannerFragment_MembersInjector.injectTextDataScannerPresenter(instance, textDataScannerPresenterProvider.get());
  }
}
