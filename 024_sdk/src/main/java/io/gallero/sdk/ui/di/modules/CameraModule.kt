/*
 * Dagger module that builds CameraViewModel from six dependencies resolved by the graph. It
 * contributes the view model to a map multibinding rather than binding it as its own type.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.camera.CameraViewModel
import io.gallero.sdk.ui.view.interactor.FilterDocumentPageUseCase
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase

@Module
internal class CameraModule() {

    /**
     * IntoMap with ViewModelKey makes this the ViewModel map entry keyed by
     * CameraViewModel::class. PerFragment keeps one instance per component, so each
     * CameraComponent hands out the same view model.
     */
    @Provides
    @PerFragment
    @IntoMap
    @ViewModelKey(CameraViewModel::class)
    fun provideCameraViewModel(
        contourDetector: ContourDetector,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        filterDocumentPageUseCase: FilterDocumentPageUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = CameraViewModel(
        contourDetector,
        saveTakenPictureUseCase,
        filterDocumentPageUseCase,
        removeDraftPageUseCase,
        finalizePagesUseCase,
        dispatchersProvider
    )
}
