/*
 * Fills the factory field of a BaseCheckScannerActivity: create wraps a provider, and
 * injectMembers gets one factory from it on each call and hands it to injectFactory, which assigns
 * it.
 */
package io.gallero.sdk.ui.view.check;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseCheckScannerActivity_MembersInjector implements MembersInjector<BaseCheckScannerActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseCheckScannerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseCheckScannerActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseCheckScannerActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(BaseCheckScannerActivity instance) {
    // A new get call happens on every injection, so whether activities share one factory depends
    // on the provider passed in.
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.check.BaseCheckScannerActivity.factory")
  public static void injectFactory(BaseCheckScannerActivity instance,
      ViewModelProvider.Factory factory) {
    // A direct field write, so factory must be reachable from this package.
    instance.factory = factory;
  }
}
