/*
 * Supplies an IDispatchersProvider by calling DispatchersModule.provideBarcodeCameraViewModel,
 * which takes no arguments and returns that dispatchers type. get() and the static method of the
 * same name both route through it and reject a null result.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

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
    // Calls the module every time, so any reuse of one dispatchers object across the ViewModel
    // factories depends on what the module returns.
    return provideBarcodeCameraViewModel(module);
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel());
  }
}
