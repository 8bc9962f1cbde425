/*
 * Supplies RemoveDraftPageUseCase objects. get() draws a Cleaner from the stored provider and
 * passes it to newInstance, which calls the constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

@DaggerGenerated
public final class RemoveDraftPageUseCase_Factory implements Factory<RemoveDraftPageUseCase> {
  /**
   * This is the same Cleaner dependency that RemovePageUseCase_Factory takes. Whether both use
   * cases share one Cleaner depends on the binding's scope.
   */
  private final Provider<Cleaner> cleanerProvider;

  public RemoveDraftPageUseCase_Factory(Provider<Cleaner> cleanerProvider) {
    this.cleanerProvider = cleanerProvider;
  }

  @Override
  public RemoveDraftPageUseCase get() {
    return newInstance(cleanerProvider.get());
  }

  public static RemoveDraftPageUseCase_Factory create(Provider<Cleaner> cleanerProvider) {
    return new RemoveDraftPageUseCase_Factory(cleanerProvider);
  }

  public static RemoveDraftPageUseCase newInstance(Cleaner cleaner) {
    return new RemoveDraftPageUseCase(cleaner);
  }
}
