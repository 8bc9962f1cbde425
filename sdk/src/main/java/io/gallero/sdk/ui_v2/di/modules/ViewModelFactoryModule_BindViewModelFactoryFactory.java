/*
 * Supplies the ViewModelProvider.Factory by handing the module two things: a map from ViewModel
 * classes to their providers, and a SavedStateHandleHolder. get() resolves the map and then the
 * holder from their providers, and the static bindViewModelFactory passes them to the module and
 * rejects a null result. The map holds providers rather than ViewModels, so obtaining this factory
 * does not require the ViewModels themselves.
 */
package io.gallero.sdk.ui_v2.di.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;

import java.util.Map;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ViewModelFactoryModule_BindViewModelFactoryFactory implements Factory<ViewModelProvider.Factory> {
  private final ViewModelFactoryModule module;

  // Keyed by ViewModel subclass; the outer provider is asked once per get(), while the inner
  // javax.inject providers are passed through here without being asked for a value.
  private final Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providersProvider;

  private final Provider<SavedStateHandleHolder> savedStateHandleHolderProvider;

  public ViewModelFactoryModule_BindViewModelFactoryFactory(ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providersProvider,
      Provider<SavedStateHandleHolder> savedStateHandleHolderProvider) {
    this.module = module;
    this.providersProvider = providersProvider;
    this.savedStateHandleHolderProvider = savedStateHandleHolderProvider;
  }

  @Override
  public ViewModelProvider.Factory get() {
    return bindViewModelFactory(module, providersProvider.get(), savedStateHandleHolderProvider.get());
  }

  public static ViewModelFactoryModule_BindViewModelFactoryFactory create(
      ViewModelFactoryModule module,
      Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> providersProvider,
      Provider<SavedStateHandleHolder> savedStateHandleHolderProvider) {
    return new ViewModelFactoryModule_BindViewModelFactoryFactory(module, providersProvider, savedStateHandleHolderProvider);
  }

  public static ViewModelProvider.Factory bindViewModelFactory(ViewModelFactoryModule instance,
      Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> providers,
      SavedStateHandleHolder savedStateHandleHolder) {
    // A null factory from the module is turned into a NullPointerException at this call.
    return Preconditions.checkNotNullFromProvides(instance.bindViewModelFactory(providers, savedStateHandleHolder));
  }
}
