/*
 * Builds CheckNfcStateUseCase from a Context provider. get() asks the provider for a Context on
 * every call and hands it to newInstance, so each get() returns a new use case. create() only
 * wraps the provider.
 */
package io.gallero.sdk.ui.view.nfc.interactor;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class CheckNfcStateUseCase_Factory implements Factory<CheckNfcStateUseCase> {
  private final Provider<Context> contextProvider;

  public CheckNfcStateUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CheckNfcStateUseCase get() {
    return newInstance(contextProvider.get());
  }

  public static CheckNfcStateUseCase_Factory create(Provider<Context> contextProvider) {
    return new CheckNfcStateUseCase_Factory(contextProvider);
  }

  public static CheckNfcStateUseCase newInstance(Context context) {
    return new CheckNfcStateUseCase(context);
  }
}
