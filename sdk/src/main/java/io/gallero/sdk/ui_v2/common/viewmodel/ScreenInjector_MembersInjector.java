package io.gallero.sdk.ui_v2.common.viewmodel;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
public final class ScreenInjector_MembersInjector implements MembersInjector<ScreenInjector> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ScreenInjector_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ScreenInjector> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ScreenInjector_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ScreenInjector instance) {
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("io.gallero.sdk.ui_v2.common.viewmodel.ScreenInjector.factory")
  public static void injectFactory(ScreenInjector instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
