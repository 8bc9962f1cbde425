/*
 * Builds a CameraPresenter on demand: create stores six providers, and each get call takes one
 * value from each provider and passes them to the CameraPresenter constructor in a fixed order.
 * The factory keeps no presenter of its own, so whether two get calls share a presenter's
 * dependencies depends only on what the providers return. The two Scheduler providers have the
 * same type and differ only by position, so swapping them would still compile but would hand the
 * presenter the wrong schedulers.
 */
package io.gallero.sdk.ui.view.camera;

import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.persistance.PageStorageSettings;
import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.presenters.ActivityView;
import io.gallero.sdk.ui.view.presenters.DraftPagesPresenter;

import javax.inject.Provider;

public final class CameraPresenterFactory implements Factory<CameraPresenter> {
  private final Provider<ActivityView> baseViewProvider;

  private final Provider<DraftPagesPresenter> viewStateProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  private final Provider<Navigator> utilsProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * The constructor is private, so create is the only way in from outside; it only stores the
   * providers and calls none of them.
   */
  private CameraPresenterFactory(Provider<ActivityView> baseViewProvider,
      Provider<DraftPagesPresenter> viewStateProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<Navigator> utilsProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.baseViewProvider = baseViewProvider;
    this.viewStateProvider = viewStateProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.utilsProvider = utilsProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public final CameraPresenter get() {
    // Each provider is called once per get, in argument order, and the results go straight into
    // the constructor without null checks, so every get builds a new presenter.
    return new CameraPresenter(
        baseViewProvider.get(),
        viewStateProvider.get(),
        pageStorageSettingsProvider.get(),
        utilsProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }

  /**
   * The IO scheduler provider must come before the main scheduler provider here, because the
   * constructor tells them apart only by position.
   */
  public static CameraPresenterFactory create(
      Provider<ActivityView> baseViewProvider,
      Provider<DraftPagesPresenter> viewStateProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<Navigator> utilsProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new CameraPresenterFactory(baseViewProvider, viewStateProvider,
        pageStorageSettingsProvider, utilsProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

}
