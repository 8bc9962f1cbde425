/*
 * Builds DocumentScannerCameraViewModel for the ViewModelKey map from a document scanner and the
 * picture, filter, removal and finalize use cases.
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
class DocumentScannerModule {

    /**
     * The view model receives a scanner made by the factory's create() call, not the factory
     * itself. If getOrThrow throws, the exception leaves this provider and no view model is built.
     * Because of the fragment scope this runs once per fragment component, so one scanner serves
     * the whole fragment.
     */
    @IntoMap
    @ViewModelKey(DocumentScannerCameraViewModel::class)
    @Provides
    @PerFragment
    fun provideDocumentScannerCameraViewModel(
        contourDetector: IDocumentScannerFactory,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDocumentPageUseCase: FilterDraftDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = DocumentScannerCameraViewModel(
        contourDetector.create().getOrThrow(),
        saveTakenPictureUseCase,
        filterDocumentPageUseCase,
        removeDraftPageUseCase,
        finalizePagesUseCase,
        dispatchersProvider
    )
}
