/*
 * Builds BatchBarcodeListPresenter objects by holding a Provider for each of its four constructor
 * arguments and resolving them on every get() call. create() stores the providers. get() fetches
 * one value from each and passes them to newInstance(), which calls the presenter constructor; no
 * presenter is kept between calls.
 */
package io.gallero.sdk.ui.view.barcode.batch;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.reactivex.Scheduler;
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BatchBarcodeListPresenter_Factory implements Factory<BatchBarcodeListPresenter> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<FormattedBarcodeDataMapper> dataMapperProvider;

  // Shares its type with the camera presenter's session argument, so a single bound session lets
  // both presenters use the same session object.
  private final Provider<BarcodeScanningSession> barcodeScanningSessionProvider;

  // Which RxJava Scheduler is supplied, and so which thread the presenter's background work runs
  // on, depends on the binding behind this provider.
  private final Provider<Scheduler> backgroundTaskSchedulerProvider;

  public BatchBarcodeListPresenter_Factory(Provider<Navigator> navigatorProvider,
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider) {
    this.navigatorProvider = navigatorProvider;
    this.dataMapperProvider = dataMapperProvider;
    this.barcodeScanningSessionProvider = barcodeScanningSessionProvider;
    this.backgroundTaskSchedulerProvider = backgroundTaskSchedulerProvider;
  }

  @Override
  public BatchBarcodeListPresenter get() {
    // Providers are read in the presenter's parameter order: navigator, data mapper, session,
    // scheduler.
    return newInstance(navigatorProvider.get(), dataMapperProvider.get(), barcodeScanningSessionProvider.get(), backgroundTaskSchedulerProvider.get());
  }

  // Resolves nothing; the providers are kept until get() is called.
  public static BatchBarcodeListPresenter_Factory create(Provider<Navigator> navigatorProvider,
      Provider<FormattedBarcodeDataMapper> dataMapperProvider,
      Provider<BarcodeScanningSession> barcodeScanningSessionProvider,
      Provider<Scheduler> backgroundTaskSchedulerProvider) {
    return new BatchBarcodeListPresenter_Factory(navigatorProvider, dataMapperProvider, barcodeScanningSessionProvider, backgroundTaskSchedulerProvider);
  }

  // Constructs the presenter from objects that are already resolved, bypassing the providers.
  public static BatchBarcodeListPresenter newInstance(Navigator navigator,
      FormattedBarcodeDataMapper dataMapper, BarcodeScanningSession barcodeScanningSession,
      Scheduler backgroundTaskScheduler) {
    return new BatchBarcodeListPresenter(navigator, dataMapper, barcodeScanningSession, backgroundTaskScheduler);
  }
}
