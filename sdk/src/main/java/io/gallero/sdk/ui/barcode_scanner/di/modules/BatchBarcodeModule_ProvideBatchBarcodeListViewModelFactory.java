/*
 * Builds the batch barcode list ViewModel by passing a FormattedBarcodeDataMapper, a
 * BarcodeScanningSession and an IDispatchersProvider to
 * BatchBarcodeModule.provideBatchBarcodeListViewModel. The Providers are stored at construction,
 * and each one is resolved on every get(). The factory itself holds no ViewModel between calls.
 * The scope metadata records the binding as PerFragment.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

@ScopeMetadata("io.gallero.sdk.ui.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory implements Factory<ViewModel> {
  private final BatchBarcodeModule module;

  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(BatchBarcodeModule module,
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.module = module;
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public ViewModel get() {
    // The three Providers are resolved left to right before the module method is called; the
    // resolved arguments get no null check here, only the returned ViewModel does.
    return provideBatchBarcodeListViewModel(module, dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  // Same result as the constructor; it lets wiring code obtain the factory through a static
  // method.
  public static BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory create(
      BatchBarcodeModule module, Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(module, dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  // Static entry point for callers that already have the dependencies; checkNotNullFromProvides
  // turns a null ViewModel from the module into a NullPointerException.
  public static ViewModel provideBatchBarcodeListViewModel(BatchBarcodeModule instance,
      FormattedBarcodeDataMapper dataMapper, BarcodeScanningSession barcodeScanningSession,
      IDispatchersProvider dispatchersProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideBatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider));
  }
}
