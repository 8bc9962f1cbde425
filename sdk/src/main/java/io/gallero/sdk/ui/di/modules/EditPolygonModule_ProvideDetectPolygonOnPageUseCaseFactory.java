/*
 * Supplies a DetectPolygonOnPageUseCase by fetching an IDocumentScannerFactory and a
 * PageFileStorage from their providers and passing them to
 * EditPolygonModule.provideDetectPolygonOnPageUseCase. It uses the same module type as the crop
 * and rotate factory, but each factory keeps its own module field. get() resolves both providers
 * on every call and routes through the static provide method, which throws if the module returns
 * null.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.page.legacy.PageFileStorage;
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory implements Factory<DetectPolygonOnPageUseCase> {
  private final EditPolygonModule module;

  // Provider of the IDocumentScannerFactory that the module receives as its contourDetector
  // argument.
  private final Provider<IDocumentScannerFactory> contourDetectorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  public EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(EditPolygonModule module,
      Provider<IDocumentScannerFactory> contourDetectorProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  @Override
  public DetectPolygonOnPageUseCase get() {
    // The scanner factory is fetched before the page storage, and neither is kept after the use
    // case is built.
    return provideDetectPolygonOnPageUseCase(module, contourDetectorProvider.get(), pageFileStorageProvider.get());
  }

  public static EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory create(
      EditPolygonModule module, Provider<IDocumentScannerFactory> contourDetectorProvider,
      Provider<PageFileStorage> pageFileStorageProvider) {
    return new EditPolygonModule_ProvideDetectPolygonOnPageUseCaseFactory(module, contourDetectorProvider, pageFileStorageProvider);
  }

  public static DetectPolygonOnPageUseCase provideDetectPolygonOnPageUseCase(
      EditPolygonModule instance, IDocumentScannerFactory contourDetector,
      PageFileStorage pageFileStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideDetectPolygonOnPageUseCase(contourDetector, pageFileStorage));
  }
}
