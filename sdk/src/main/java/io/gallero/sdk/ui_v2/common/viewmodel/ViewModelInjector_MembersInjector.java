/*
 * Assigns a ViewModelProvider.Factory to the factory field of a ViewModelInjector: the provider
 * given to the constructor or create is read once per injectMembers call, and the result goes
 * through the static injectFactory, which does the assignment.
 */
package io.gallero.sdk.ui_v2.common.viewmodel;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class ViewModelInjector_MembersInjector implements MembersInjector<ViewModelInjector> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ViewModelInjector_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ViewModelInjector> create(Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ViewModelInjector_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ViewModelInjector instance) {
    // Nothing is cached here; each call gets the provider's current value.
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector.factory")
  public static void injectFactory(ViewModelInjector instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
