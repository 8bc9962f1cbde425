/*
 * Supplies a SavedStateHandleHolder by calling the module's provideSavedStateHandleHolder, with no
 * other inputs.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;

/**
 * Tags the binding with the PerComposable scope, so a component can keep one holder per scope;
 * this factory itself calls the module on every get().
 */
@ScopeMetadata("io.gallero.sdk.ui_v2.common.di.PerComposable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory implements Factory<SavedStateHandleHolder> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory(
      ViewModelFactoryModule module) {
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

  public static SavedStateHandleHolder provideSavedStateHandleHolder(ViewModelFactoryModule instance
      ) {
    // A null result from the module throws NullPointerException here instead of being handed to
    // dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideSavedStateHandleHolder());
  }
}
