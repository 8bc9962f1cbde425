/*
 * Fills an MRZCameraFragment's fields: injectMembers takes one value from each provider and hands
 * them to the two static setters, the base view first and then the presenter. The setters are
 * public, so a caller holding ready-made values can fill the fragment without going through
 * providers.
 */
package io.gallero.sdk.ui.view.mrz;

import dagger.MembersInjector;

import io.gallero.sdk.ui.view.presenters.ActivityView;

import javax.inject.Provider;

public final class MrzViewMembersInjector implements MembersInjector<MRZCameraFragment> {
  private final Provider<ActivityView> baseViewProvider;

  private final Provider<MRZScannerPresenter> presenterProvider;

  private MrzViewMembersInjector(Provider<ActivityView> baseViewProvider,
      Provider<MRZScannerPresenter> presenterProvider) {
    this.baseViewProvider = baseViewProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public final void injectMembers(MRZCameraFragment instance) {
    injectBaseView(instance, baseViewProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  private static MembersInjector<MRZCameraFragment> create(
      Provider<ActivityView> baseViewProvider, Provider<MRZScannerPresenter> presenterProvider) {
    return new MrzViewMembersInjector(baseViewProvider, presenterProvider);
  }

  public static void injectBaseView(MRZCameraFragment instance, ActivityView baseView) {
    // As in the camera fragment injector, the ActivityView is stored in
    // checkCameraPermissionUseCase, so that field must stay reachable from this package.
    instance.checkCameraPermissionUseCase = baseView;
  }

  public static void injectPresenter(MRZCameraFragment instance,
      MRZScannerPresenter mrzCameraPresenter) {
    // A direct assignment with no null check; mrzCameraPresenter must stay visible from this
    // package.
    instance.mrzCameraPresenter = mrzCameraPresenter;
  }
}
