/*
 * Gives a BaseBarcodeScannerActivity its ViewModelProvider.Factory by writing straight into the
 * activity's factory field. The injector keeps a provider, and injectMembers fetches a factory
 * from it and passes it to injectFactory. The field stays unset until injectMembers runs on that
 * activity.
 */
package io.gallero.sdk.ui.view.barcode;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseBarcodeScannerActivity_MembersInjector
    implements MembersInjector<BaseBarcodeScannerActivity> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseBarcodeScannerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseBarcodeScannerActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseBarcodeScannerActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(BaseBarcodeScannerActivity instance) {
    // Each injection calls get() once, so whether activities share a factory depends on the
    // provider passed in.
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity.factory")
  public static void injectFactory(BaseBarcodeScannerActivity instance,
      ViewModelProvider.Factory factory) {
    // This is a plain field write, so the field must not be private.
    instance.factory = factory;
  }
}
