/*
 * Supplies the batch barcode list ViewModel by resolving a FormattedBarcodeDataMapper, a
 * BarcodeScanningSession and an IDispatchersProvider from their providers and passing them to
 * BatchBarcodeModule.provideBatchBarcodeListViewModel. get() does the resolving on each call and
 * create wraps the constructor. The static provide method both calls the module and enforces a
 * non-null result.
 */
package io.gallero.sdk.ui.di.modules;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory implements Factory<ViewModel> {
  private final BatchBarcodeModule module;

  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  // This is the same BarcodeScanningSession type the barcode camera ViewModel factory takes, so
  // the two ViewModels see one session only if this provider hands back the same object.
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
    // Each call fetches the dependencies fresh from their providers, in the order they appear as
    // arguments.
    return provideBatchBarcodeListViewModel(module, dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  public static BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory create(
      BatchBarcodeModule module, Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory(module, dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  public static ViewModel provideBatchBarcodeListViewModel(BatchBarcodeModule instance,
      FormattedBarcodeDataMapper dataMapper, BarcodeScanningSession barcodeScanningSession,
      IDispatchersProvider dispatchersProvider) {
    // Throws a NullPointerException rather than returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideBatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider));
  }
}
