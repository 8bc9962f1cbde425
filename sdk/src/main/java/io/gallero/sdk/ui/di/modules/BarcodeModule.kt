/*
 * Hands one BarcodeScanningSession into the fragment-scoped graph and builds
 * BarcodeCameraViewModel from it. The session comes from outside when the module is constructed.
 * The session provider and the view model provider both read that same object, so the camera view
 * model and any other consumer in the fragment component share one session. The view model goes
 * into the ViewModelKey map so it can be looked up by class.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase

@Module
internal class BarcodeModule(private val barcodeScanningSession: BarcodeScanningSession) {

    /**
     * Returns the constructor argument unchanged, so the scope annotation never creates a second
     * session, and every injection in the fragment component sees the object the module was built
     * with.
     */
    @Provides
    @PerFragment
    @JvmName("provideBarcodeScanningSession\$rtu_ui_bundle_release")
    internal fun provideBarcodeScanningSession(): BarcodeScanningSession = barcodeScanningSession


    @IntoMap
    @ViewModelKey(BarcodeCameraViewModel::class)
    @Provides
    @PerFragment
    fun provideBarcodeCameraViewModel(
        detector: BarcodeScanner,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = BarcodeCameraViewModel(
        detector,
        saveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase,
        barcodeScanningSession,
        dispatchersProvider
    )
}
