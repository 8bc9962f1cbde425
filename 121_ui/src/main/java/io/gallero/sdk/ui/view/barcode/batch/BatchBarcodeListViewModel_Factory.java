/*
 * Builds BatchBarcodeListViewModel objects for Dagger injection. The three providers are stored
 * when the factory is built. On each get call, each provider is asked for one value, and those
 * values go to the view model constructor through newInstance. Nothing is cached, so every get
 * call returns a new view model.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

@DaggerGenerated
public final class BatchBarcodeListViewModel_Factory implements Factory<BatchBarcodeListViewModel> {
    /**
     * The providers are only read when get runs, not when the factory is constructed.
     */
    private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;
    private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;
    private final Provider<IDispatchersProvider> dispatchersProvider;

    public BatchBarcodeListViewModel_Factory(Provider<FormattedBarcodeDataMapper> dataMapperProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProvider) {
        this.dataMapperProvider = dataMapperProvider;
        this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
        this.dispatchersProvider = dispatchersProvider;
    }

    @Override // javax.inject.Provider
    public BatchBarcodeListViewModel get() {
        // The provider values are passed in the constructor's parameter order: mapper, scanning
        // session, dispatchers.
        return newInstance(this.dataMapperProvider.get(), this.barcodeScanningSessionProvider.get(), this.dispatchersProvider.get());
    }

    /**
     * Static way to build the factory; it has the same effect as calling the constructor.
     */
    public static BatchBarcodeListViewModel_Factory create(Provider<FormattedBarcodeDataMapper> dataMapperProvider, Provider<BarcodeScanningSession> barcodeScanningSessionProvider, Provider<IDispatchersProvider> dispatchersProvider) {
        return new BatchBarcodeListViewModel_Factory(dataMapperProvider, barcodeScanningSessionProvider, dispatchersProvider);
    }

    /**
     * Lets a caller that already holds the three dependencies build the view model without going
     * through providers.
     */
    public static BatchBarcodeListViewModel newInstance(FormattedBarcodeDataMapper formattedBarcodeDataMapper, BarcodeScanningSession barcodeScanningSession, IDispatchersProvider iDispatchersProvider) {
        return new BatchBarcodeListViewModel(formattedBarcodeDataMapper, barcodeScanningSession, iDispatchersProvider);
    }
}
