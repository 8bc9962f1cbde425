/*
 * Sets the two injectable fields of a HealthInsuranceCardCameraFragment: the camera permission use
 * case and its presenter. injectMembers pulls one value from each stored provider and hands it to
 * a static setter that writes the field directly, so those fields must be visible from this
 * package. The static setters can also be called on their own to assign one field without touching
 * the other.
 */
package io.gallero.sdk.ui.view.hic;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class HealthInsuranceCardCameraFragment_MembersInjector implements MembersInjector<HealthInsuranceCardCameraFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<HealthInsuranceCardCameraPresenter> healthInsuranceCardCameraPresenterProvider;

  public HealthInsuranceCardCameraFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<HealthInsuranceCardCameraPresenter> healthInsuranceCardCameraPresenterProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.healthInsuranceCardCameraPresenterProvider = healthInsuranceCardCameraPresenterProvider;
  }

  public static MembersInjector<HealthInsuranceCardCameraFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<HealthInsuranceCardCameraPresenter> healthInsuranceCardCameraPresenterProvider) {
    return new HealthInsuranceCardCameraFragment_MembersInjector(checkCameraPermissionUseCaseProvider, healthInsuranceCardCameraPresenterProvider);
  }

  @Override
  public void injectMembers(HealthInsuranceCardCameraFragment instance) {
    // Providers are read here, not at construction, so a value is fetched for every fragment
    // injected. The permission use case is assigned before the presenter.
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectHealthInsuranceCardCameraPresenter(instance, healthInsuranceCardCameraPresenterProvider.get());
  }

  public static void injectCheckCameraPermissionUseCase(HealthInsuranceCardCameraFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    // This is a plain field write with no null check, so a null from the provider is stored as is.
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  public static void injectHealthInsuranceCardCameraPresenter(
      HealthInsuranceCardCameraFragment instance,
      HealthInsuranceCardCameraPresenter healthInsuranceCardCameraPresenter) {
    instance.healthInsuranceCardCameraPresenter = healthInsuranceCardCameraPresenter;
  }
}
