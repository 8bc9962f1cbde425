/*
 * Builds EditPolygonViewModel objects for Dagger from four Providers. get() resolves the page, the
 * crop-and-rotate use case, the polygon-detection use case and the dispatchers in that order, then
 * passes them to newInstance, which calls the constructor. create() only wraps the providers.
 * Which Page the view model edits is decided entirely by the Page provider supplied to create().
 */
package io.gallero.sdk.ui.view.edit;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.gallero.sdk.persistence.page.legacy.Page;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditPolygonViewModel_Factory implements Factory<EditPolygonViewModel> {
  /**
   * Queried on each get() call for the Page passed to the view model. A provider that returns
   * different pages yields view models editing different pages.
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
    // Resolves the four providers left to right on every call, so each call builds a separate view
    // model.
    return newInstance(pageProvider.get(), cropAndRotateUseCaseProvider.get(), detectPolygonOnPageUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static EditPolygonViewModel_Factory create(Provider<Page> pageProvider,
      Provider<CropAndRotateUseCase> cropAndRotateUseCaseProvider,
      Provider<DetectPolygonOnPageUseCase> detectPolygonOnPageUseCaseProvider,
      Provider<IDispatchersProvider> dispatchersProvider) {
    // Stores the providers without calling any of them.
    return new EditPolygonViewModel_Factory(pageProvider, cropAndRotateUseCaseProvider, detectPolygonOnPageUseCaseProvider, dispatchersProvider);
  }

  public static EditPolygonViewModel newInstance(Page page,
      CropAndRotateUseCase cropAndRotateUseCase,
      DetectPolygonOnPageUseCase detectPolygonOnPageUseCase,
      IDispatchersProvider dispatchersProvider) {
    // Lets callers that already hold a Page and the use cases build the view model directly.
    return new EditPolygonViewModel(page, cropAndRotateUseCase, detectPolygonOnPageUseCase, dispatchersProvider);
  }
}
