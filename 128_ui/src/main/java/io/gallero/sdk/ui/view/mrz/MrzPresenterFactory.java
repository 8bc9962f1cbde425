/*
 * Creates an MRZScannerPresenter on each get call from four providers: the ActivityView, the
 * BlobPresenter, the Navigator and one Scheduler, fetched in that order and passed by position to
 * the constructor. Unlike the camera and edit factories, it supplies only one Scheduler. The
 * constructor and create are both private, so an instance can only be made inside this class.
 */
package io.gallero.sdk.ui.view.mrz;

import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.presenters.ActivityView;
import io.gallero.sdk.ui.view.presenters.BlobPresenter;

import javax.inject.Provider;

public final class MrzPresenterFactory implements Factory<MRZScannerPresenter> {
  private final Provider<ActivityView> baseViewProvider;

  private final Provider<BlobPresenter> stateProvider;

  private final Provider<Navigator> utilsProvider;

  private final Provider<Scheduler> schedulerProvider;

  private MrzPresenterFactory(Provider<ActivityView> baseViewProvider,
      Provider<BlobPresenter> stateProvider,
      Provider<Navigator> utilsProvider,
      Provider<Scheduler> schedulerProvider) {
    this.baseViewProvider = baseViewProvider;
    this.stateProvider = stateProvider;
    this.utilsProvider = utilsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public final MRZScannerPresenter get() {
    // Every call builds a new presenter, so code that needs one shared instance must keep the
    // result itself.
    return new MRZScannerPresenter(
        baseViewProvider.get(),
        stateProvider.get(),
        utilsProvider.get(),
        schedulerProvider.get());
  }

  private static MrzPresenterFactory create(
      Provider<ActivityView> baseViewProvider,
      Provider<BlobPresenter> stateProvider,
      Provider<Navigator> utilsProvider,
      Provider<Scheduler> schedulerProvider) {
    return new MrzPresenterFactory(baseViewProvider, stateProvider,
        utilsProvider, schedulerProvider);
  }

}
