/*
 * Creates the SavedStateHandleHolder through the module with no inputs: get() calls the static
 * helper, which invokes the module and rejects null. The SavedStateHandle factory and the
 * ViewModel factory binding in this package both take the holder from a provider.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;

/**
 * PerComposable is recorded, but this class keeps no holder, so each get() asks the module for
 * one.
 */
@QualifierMetadata
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory implements Factory<SavedStateHandleHolder> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public SavedStateHandleHolder get() {
    return provideSavedStateHandleHolder(module);
  }

  public static ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory create(
      ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory(module);
  }

  public static SavedStateHandleHolder provideSavedStateHandleHolder(ViewModelFactoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSavedStateHandleHolder());
  }
}
