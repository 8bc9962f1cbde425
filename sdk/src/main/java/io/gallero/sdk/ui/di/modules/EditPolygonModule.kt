/*
 * Builds EditPolygonViewModel around the one Page passed in when the module is constructed, so
 * each module instance edits exactly that page. The two use case providers below feed the view
 * model provider. Crop-and-rotate wraps the page processor, and polygon detection gets the scanner
 * factory and page file storage.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.docprocessing.legacy.PageProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.persistence.page.legacy.PageFileStorage
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.interactor.CropAndRotateUseCase
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase

@Module
internal class EditPolygonModule(val page: Page) {

    @IntoMap
    @ViewModelKey(EditPolygonViewModel::class)
    @Provides
    @PerFragment
    fun provideEditPolygonViewModel(
        cropAndRotateUseCase: CropAndRotateUseCase,
        detectPolygonOnPageUseCase: DetectPolygonOnPageUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = EditPolygonViewModel(
        page,
        cropAndRotateUseCase,
        detectPolygonOnPageUseCase,
        dispatchersProvider
    )


    /**
     * Unscoped, so each injection builds a fresh use case; only the view model that holds it is
     * cached per fragment.
     */
    @Provides
    fun provideCropAndRotateUseCase(pageProcessor: PageProcessor): CropAndRotateUseCase =
        CropAndRotateUseCase(pageProcessor)

    /**
     * Receives the factory itself, unlike DocumentScannerModule, which calls create() before
     * handing the scanner on.
     */
    @Provides
    fun provideDetectPolygonOnPageUseCase(
        contourDetector: IDocumentScannerFactory, pageFileStorage: PageFileStorage
    ): DetectPolygonOnPageUseCase = DetectPolygonOnPageUseCase(contourDetector, pageFileStorage)
}
