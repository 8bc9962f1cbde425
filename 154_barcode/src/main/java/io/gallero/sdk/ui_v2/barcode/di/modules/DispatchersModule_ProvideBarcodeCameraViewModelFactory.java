/*
 * Supplies an IDispatchersProvider to the graph by forwarding every get() to
 * DispatchersModule.provideBarcodeCameraViewModel and refusing a null result.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

/**
 * Unlike the BarcodeModule factories in this package, no scope name is recorded here, so the
 * metadata places no scope on the provided dispatchers.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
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

  // Returns whatever the module method yields; a null makes checkNotNullFromProvides throw
  // NullPointerException.
  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel());
  }
}
