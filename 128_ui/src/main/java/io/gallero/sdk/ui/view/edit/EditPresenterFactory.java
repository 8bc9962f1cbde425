/*
 * Builds an EditPresenter whenever get is called, taking one value from each of four stored
 * providers and passing them to the constructor in a fixed order: page storage, Navigator, then
 * the IO and main schedulers. The constructor is private, so create is the way to build the
 * factory from outside, and neither of them calls any provider.
 */
package io.gallero.sdk.ui.view.edit;

import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.persistance.PageFileStorage;
import io.gallero.sdk.ui.utils.navigation.Navigator;

import javax.inject.Provider;

public final class EditPresenterFactory implements Factory<EditPresenter> {
  private final Provider<PageFileStorage> storageProvider;

  private final Provider<Navigator> utilsProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private EditPresenterFactory(Provider<PageFileStorage> storageProvider,
      Provider<Navigator> utilsProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    this.storageProvider = storageProvider;
    this.utilsProvider = utilsProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public final EditPresenter get() {
    // The two Scheduler arguments share a type and are told apart only by position, so the IO one
    // must come before the main one here and in create.
    return new EditPresenter(
        storageProvider.get(),
        utilsProvider.get(),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get());
  }

  public static EditPresenterFactory create(
      Provider<PageFileStorage> storageProvider,
      Provider<Navigator> utilsProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new EditPresenterFactory(storageProvider, utilsProvider, ioSchedulerProvider,
        mainSchedulerProvider);
  }
}
