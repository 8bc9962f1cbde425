/*
 * Builds BatchBarcodeListViewModel instances for Dagger from three providers: a barcode data
 * mapper, the barcode scanning session and a dispatchers provider. The constructor stores the
 * providers but does not resolve them. get() resolves all three each time it is called and passes
 * them to newInstance, which calls the view model constructor. create wraps the providers, and
 * newInstance builds directly from objects that are already resolved.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BatchBarcodeListViewModel_Factory implements Factory<BatchBarcodeListViewModel> {
  /**
   * Holds the provider only; nothing is fetched until get() runs.
   */
  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public BatchBarcodeListViewModel_Factory(Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public BatchBarcodeListViewModel get() {
    // The arguments are resolved left to right and must follow the constructor's parameter order.
    // Each call returns a new view model.
    return newInstance(dataMapperProvider.get(), barcodeScanningSessionProvider.get(), dispatchersProvider.get());
  }

  public static BatchBarcodeListViewModel_Factory create(
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new BatchBarcodeListViewModel_Factory(dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
  }

  /**
   * Skips the providers entirely, so the caller must supply ready instances.
   */
  public static BatchBarcodeListViewModel newInstance(FormattedBarcodeDataMapper dataMapper,
      BarcodeScanningSession barcodeScanningSession, IDispatchersProvider dispatchersProvider) {
    return new BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider);
  }
}
