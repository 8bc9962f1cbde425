/*
 * Builds IdCardFieldListPresenter objects from a navigator, a scanning session and an image-saving
 * use case. Each get call asks the three providers in constructor order and passes the results to
 * newInstance, which calls the constructor. The session type is the same one that
 * IdCardCameraPresenter_Factory supplies to the camera presenter.
 */
package io.gallero.sdk.ui.view.idcard.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.idcard.IdCardScanningSession;
import io.gallero.sdk.ui.view.idcard.interactor.SaveIdCardImagesUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class IdCardFieldListPresenter_Factory implements Factory<IdCardFieldListPresenter> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<IdCardScanningSession> idCardScanningSessionProvider;

  private final Provider<SaveIdCardImagesUseCase> saveIdCardImagesUseCaseProvider;

  public IdCardFieldListPresenter_Factory(Provider<Navigator> navigatorProvider,
      Provider<IdCardScanningSession> idCardScanningSessionProvider,
      Provider<SaveIdCardImagesUseCase> saveIdCardImagesUseCaseProvider) {
    this.navigatorProvider = navigatorProvider;
    this.idCardScanningSessionProvider = idCardScanningSessionProvider;
    this.saveIdCardImagesUseCaseProvider = saveIdCardImagesUseCaseProvider;
  }

  /**
   * Creates a new presenter on every call. The field list presenter and the camera presenter see
   * the same scanning session only if the session provider hands out one shared instance. The use
   * case provider is queried last, so its dependencies are resolved after the navigator and the
   * session.
   */
  @Override
  public IdCardFieldListPresenter get() {
    return newInstance(navigatorProvider.get(), idCardScanningSessionProvider.get(), saveIdCardImagesUseCaseProvider.get());
  }

  public static IdCardFieldListPresenter_Factory create(Provider<Navigator> navigatorProvider,
      Provider<IdCardScanningSession> idCardScanningSessionProvider,
      Provider<SaveIdCardImagesUseCase> saveIdCardImagesUseCaseProvider) {
    return new IdCardFieldListPresenter_Factory(navigatorProvider, idCardScanningSessionProvider, saveIdCardImagesUseCaseProvider);
  }

  public static IdCardFieldListPresenter newInstance(Navigator navigator,
      IdCardScanningSession idCardScanningSession,
      SaveIdCardImagesUseCase saveIdCardImagesUseCase) {
    return new IdCardFieldListPresenter(navigator, idCardScanningSession, saveIdCardImagesUseCase);
  }
}
