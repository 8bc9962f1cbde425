/*
 * Supplies the document scanner camera view model to the view model factory's map. The module
 * builds a contour detector from IDocumentScannerFactory and wires it into the view model together
 * with the injected use cases and dispatchers.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase

@Module
class FinderDocumentScannerModule {

    /**
     * IntoMap with ViewModelKey files this ViewModel under DocumentScannerCameraViewModel::class.
     * A factory can then resolve it by class, and PerFragment keeps one instance per component.
     */
    @IntoMap
    @ViewModelKey(DocumentScannerCameraViewModel::class)
    @PerFragment
    @Provides
    fun provideDocumentScannerCameraViewModel(
        contourDetector: IDocumentScannerFactory,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDraftDocumentPageUseCase: FilterDraftDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        // create() is unwrapped with getOrThrow. If the detector cannot be created, the exception
        // escapes this provider during injection and no view model is built.
        return DocumentScannerCameraViewModel(contourDetector.create().getOrThrow(), saveTakenPictureUseCase,
            filterDraftDocumentPageUseCase, removeDraftPageUseCase, finalizePagesUseCase, dispatchersProvider)
    }
}
