/*
 * Builds EditPolygonViewModel objects from a Page, a CropAndRotateUseCase, a
 * DetectPolygonOnPageUseCase and an IDispatchersProvider. Each dependency comes from its own
 * stored provider; get() reads it and passes it on through newInstance to the constructor. The
 * page being edited is itself taken from the graph, so the Page a view model gets is decided by
 * the Page binding in effect when get() is called.
 */
package io.gallero.sdk.ui.view.edit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

@DaggerGenerated
public final class EditPolygonViewModel_Factory implements Factory<EditPolygonViewModel> {
  /**
   * Read once per get(); the view model keeps whichever Page the provider returns at that moment.
   */
  private final Provider<Page> pageProvider;

  private final Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider;

  private final Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  public EditPolygonViewModel_Factory(Provider<Page> pageProvider,
      Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    this.pageProvider = pageProvider;
    this.cropAndRotateUseCaseProvider = cropAndRotateUseCaseProvider;
    this.detectPolygonOnPageUseCaseProvider = detectPolygonOnPageUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public EditPolygonViewModel get() {
    // The four providers are queried in argument order. An exception from any of them means no
    // view model is built.
    return newInstance(pageProvider.get(), cropAndRotateUseCaseProvider.get(), detectPolygonOnPageUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static EditPolygonViewModel_Factory create(Provider<Page> pageProvider,
      Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    return new EditPolygonViewModel_Factory(pageProvider, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
  }

  public static EditPolygonViewModel newInstance(Page page,
      CropAndRotateUseCase cropAndRotateUseCase,
      DetectPolygonOnPageUseCase detectPolygonOnPageUseCase,
      IDispatchersProvider dispatchersProvider) {
    return new EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider);
  }
}
