/*
 * Fills the injected fields of an existing CameraFragment: injectMembers asks each provider for a
 * value and writes it into the fragment, the ActivityView first and then the presenter. The static
 * inject methods are public, so a caller holding ready values can fill the fragment without
 * providers.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.presenters.ActivityView;

import javax.inject.Provider;

public final class CameraViewMembersInjector implements MembersInjector<CameraFragment> {
  private final Provider<ActivityView> baseViewProvider;

  private final Provider<CameraPresenter> presenterProvider;

  private CameraViewMembersInjector(Provider<ActivityView> baseViewProvider,
      Provider<CameraPresenter> presenterProvider) {
    this.baseViewProvider = baseViewProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public final void injectMembers(CameraFragment instance) {
    injectBaseView(instance, baseViewProvider.get());
    // Each injectMembers call asks the presenter provider again, so injecting the same fragment
    // twice may replace its presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static MembersInjector<CameraFragment> create(Provider<ActivityView> baseViewProvider,
      Provider<CameraPresenter> presenterProvider) {
    return new CameraViewMembersInjector(baseViewProvider, presenterProvider);
  }

  public static void injectBaseView(CameraFragment instance, ActivityView baseView) {
    // The ActivityView goes into checkCameraPermissionUseCase, so that field must stay reachable
    // from this package.
    instance.checkCameraPermissionUseCase = baseView;
  }

  public static void injectPresenter(CameraFragment instance,
      CameraPresenter cameraPresenter) {
    // A direct write with no null check; cameraPresenter must stay visible from this package for
    // this line to compile.
    instance.cameraPresenter = cameraPresenter;
  }
}
