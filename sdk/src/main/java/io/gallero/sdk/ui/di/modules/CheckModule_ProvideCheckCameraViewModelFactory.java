/*
 * Produces the check camera ViewModel, typed as a plain ViewModel, by fetching a CheckScanner and
 * an IDispatchersProvider from their providers and passing both to CheckModule. get resolves both
 * dependencies on every call and delegates to the static provideCheckCameraViewModel, which
 * rejects a null module result with NullPointerException.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.check.CheckScanner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CheckModule_ProvideCheckCameraViewModelFactory implements Factory<ViewModel> {
  private final CheckModule module;

  private final Provider<CheckScanner> checkScannerProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public CheckModule_ProvideCheckCameraViewModelFactory(CheckModule module,
      Provider<CheckScanner> checkScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.checkScannerProvider = checkScannerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // Both providers are read in argument order, scanner first, each time get runs; no instance is
    // kept here, so any reuse depends on a caching wrapper around this factory.
    return provideCheckCameraViewModel(module, checkScannerProvider.get(), dispatchersProvider.get());
  }

  public static CheckModule_ProvideCheckCameraViewModelFactory create(CheckModule module,
      Provider<CheckScanner> checkScannerProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new CheckModule_ProvideCheckCameraViewModelFactory(module, checkScannerProvider, dispatchersProvider);
  }

  // Static so that code already holding the module and both values can build the ViewModel without
  // constructing this factory.
  public static ViewModel provideCheckCameraViewModel(CheckModule instance,
      CheckScanner checkScanner, IDispatchersProvider dispatchers) {
    return Preconditions.checkNotNullFromProvides(instance.provideCheckCameraViewModel(checkScanner, dispatchers));
  }
}
