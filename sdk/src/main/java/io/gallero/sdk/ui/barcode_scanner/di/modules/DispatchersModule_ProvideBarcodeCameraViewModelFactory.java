/*
 * Obtains the IDispatchersProvider from DispatchersModule through its argument-free
 * provideBarcodeCameraViewModel method. The empty ScopeMetadata marks this binding as unscoped,
 * and each get() calls the module again.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Factory<IDispatchersProvider> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return provideBarcodeCameraViewModel(module);
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  // checkNotNullFromProvides throws NullPointerException if the module returns null, so factories
  // that depend on dispatchers never receive null from this binding.
  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel());
  }
}
