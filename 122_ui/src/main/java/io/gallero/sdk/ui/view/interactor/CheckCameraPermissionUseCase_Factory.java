/*
 * Builds a CheckCameraPermissionUseCase from a Context taken out of a Provider. Each get() call
 * asks the provider for a Context and builds a new use case.
 */
package io.gallero.sdk.ui.view.interactor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckCameraPermissionUseCase_Factory implements Factory<CheckCameraPermissionUseCase> {
  private final Provider<Context> contextProvider;

  public CheckCameraPermissionUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CheckCameraPermissionUseCase get() {
    return provideInstance(contextProvider);
  }

  /**
   * Reads the provider only at this point, so whatever Context it yields now is the one the new
   * instance holds.
   */
  public static CheckCameraPermissionUseCase provideInstance(Provider<Context> contextProvider) {
    return new CheckCameraPermissionUseCase(contextProvider.get());
  }

  public static CheckCameraPermissionUseCase_Factory create(Provider<Context> contextProvider) {
    return new CheckCameraPermissionUseCase_Factory(contextProvider);
  }

  /**
   * Skips the provider and takes a Context directly.
   */
  public static CheckCameraPermissionUseCase newCheckCameraPermissionUseCase(Context context) {
    return new CheckCameraPermissionUseCase(context);
  }
}
