/*
 * Supplies GenericDocumentFieldListPresenter objects through Dagger's Factory interface by
 * combining a navigator, a generic-document scanning session and a result repository. The
 * constructor or create stores three providers, get pulls one value from each on every call, and
 * newInstance passes them straight to the presenter's constructor.
 */
package io.gallero.sdk.ui.view.genericdocument.list;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GenericDocumentFieldListPresenter_Factory implements Factory<GenericDocumentFieldListPresenter> {
  private final Provider<Navigator> navigatorProvider;

  private final Provider<GenericDocumentScanningSession> scanningSessionProvider;

  // Typed to ResultRepository<Object>, so this factory can only be wired to a provider of that
  // exact parameterization.
  private final Provider<ResultRepository<Object>> resultRepositoryProvider;

  public GenericDocumentFieldListPresenter_Factory(Provider<Navigator> navigatorProvider,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<ResultRepository<Object>> resultRepositoryProvider) {
    this.navigatorProvider = navigatorProvider;
    this.scanningSessionProvider = scanningSessionProvider;
    this.resultRepositoryProvider = resultRepositoryProvider;
  }

  @Override
  public GenericDocumentFieldListPresenter get() {
    // No instance is cached, so each call yields a new presenter built from whatever the providers
    // return at that moment.
    return newInstance(navigatorProvider.get(), scanningSessionProvider.get(), resultRepositoryProvider.get());
  }

  public static GenericDocumentFieldListPresenter_Factory create(
      Provider<Navigator> navigatorProvider,
      Provider<GenericDocumentScanningSession> scanningSessionProvider,
      Provider<ResultRepository<Object>> resultRepositoryProvider) {
    return new GenericDocumentFieldListPresenter_Factory(navigatorProvider, scanningSessionProvider, resultRepositoryProvider);
  }

  public static GenericDocumentFieldListPresenter newInstance(Navigator navigator,
      GenericDocumentScanningSession scanningSession, ResultRepository<Object> resultRepository) {
    // Takes its arguments in the presenter constructor's own order: navigator, session, then
    // repository.
    return new GenericDocumentFieldListPresenter(navigator, scanningSession, resultRepository);
  }
}
