/*
 * Supplies a SavedStateHandle to dependency injection by fetching a SavedStateHandleHolder from
 * its provider and passing it to the module's provideSavedStateHandle. The static create and
 * provideSavedStateHandle methods let a component build this factory, or call the module directly,
 * without its own wiring.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;

/**
 * An empty scope means this binding is unscoped, and this factory keeps no result between get()
 * calls.
 */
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
    // The holder is requested anew on each call, so any reuse of it depends on holderProvider.
    return provideSavedStateHandle(module, holderProvider.get());
  }

  public static ViewModelFactoryModule_ProvideSavedStateHandleFactory create(
      ViewModelFactoryModule module, Provider<SavedStateHandleHolder> holderProvider) {
    return new ViewModelFactoryModule_ProvideSavedStateHandleFactory(module, holderProvider);
  }

  public static SavedStateHandle provideSavedStateHandle(ViewModelFactoryModule instance,
      SavedStateHandleHolder holder) {
    // Throws NullPointerException if the module method returns null, because this binding does not
    // allow null.
    return Preconditions.checkNotNullFromProvides(instance.provideSavedStateHandle(holder));
  }
}
