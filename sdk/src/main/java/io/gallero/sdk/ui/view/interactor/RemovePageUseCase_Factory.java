/*
 * Supplies RemovePageUseCase objects, each built by get() from a Cleaner fetched from the stored
 * provider at call time.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

@DaggerGenerated
public final class RemovePageUseCase_Factory implements Factory<RemovePageUseCase> {
  private final Provider<Cleaner> cleanerProvider;

  public RemovePageUseCase_Factory(Provider<Cleaner> cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  @Override
  public RemovePageUseCase get() {
    return newInstance(cleanerProvider.get());
  }

  public static RemovePageUseCase_Factory create(Provider<Cleaner> cleanerProvider) {
    return new RemovePageUseCase_Factory(cleanerProvider);
  }

  /**
   * Builds the use case from a Cleaner already in hand; neither create() nor the constructor calls
   * this.
   */
  public static RemovePageUseCase newInstance(Cleaner cleaner) {
    return new RemovePageUseCase(cleaner);
  }
}
