/*
 * Sets the factory field of a BaseMedicalCertificateScannerActivity to a
 * ViewModelProvider.Factory. Each injectMembers call takes a factory from the stored provider and
 * passes it to the static injectFactory, which writes the field.
 */
package io.gallero.sdk.ui.view.mc;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BaseMedicalCertificateScannerActivity_MembersInjector implements MembersInjector<BaseMedicalCertificateScannerActivity> {
  /**
   * Provider.get() is only called inside injectMembers, not at construction.
   */
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public BaseMedicalCertificateScannerActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BaseMedicalCertificateScannerActivity> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new BaseMedicalCertificateScannerActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(BaseMedicalCertificateScannerActivity instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The annotation records the full path of the field being set. Callers can also pass a factory
   * here directly, without going through a provider.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.mc.BaseMedicalCertificateScannerActivity.factory")
  public static void injectFactory(BaseMedicalCertificateScannerActivity instance,
      ViewModelProvider.Factory factory) {
    // Plain field write with no null check, so a null factory is stored as null.
    instance.factory = factory;
  }
}
