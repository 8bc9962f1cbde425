/*
 * Obtains a SavedStateHandle from the module, given a SavedStateHandleHolder: get() takes the
 * holder from its provider, and the static provideSavedStateHandle passes it to the module,
 * throwing if the module returns null. The handle is not stored here, so each get() asks the
 * module again with whatever holder the provider returns on that call.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ViewModelFactoryModule_ProvideSavedStateHandleFactory implements Factory<SavedStateHandle> {
  private final ViewModelFactoryModule module;

  private final Provider<SavedStateHandleHolder> holderProvider;

  public ViewModelFactoryModule_ProvideSavedStateHandleFactory(ViewModelFactoryModule module,
      Provider<SavedStateHandleHolder> holderProvider) {
    this.module = module;
    this.holderProvider = holderProvider;
  }

  @Override
  public SavedStateHandle get() {
    return provideSavedStateHandle(module, holderProvider.get());
  }

  public static ViewModelFactoryModule_ProvideSavedStateHandleFactory create(
      ViewModelFactoryModule module, Provider<SavedStateHandleHolder> holderProvider) {
    return new ViewModelFactoryModule_ProvideSavedStateHandleFactory(module, holderProvider);
  }

  public static SavedStateHandle provideSavedStateHandle(ViewModelFactoryModule instance,
      SavedStateHandleHolder holder) {
    // A null handle from the module surfaces as a NullPointerException at this point rather than
    // in whatever receives it.
    return Preconditions.checkNotNullFromProvides(instance.provideSavedStateHandle(holder));
  }
}
