/*
 * Supplies the single-barcode screen's view model and the BarcodeScanningSession it shares.
 * Whoever builds the module passes the session in, so that caller decides which session object the
 * view model and other consumers use. The view model goes into the ViewModel map under its class
 * key, and ViewModelFactoryModule turns that map into a factory.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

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
class BarcodeModule(
    private val barcodeScanningSession: BarcodeScanningSession
) {

    /**
     * Returns the session given to the constructor instead of creating one, so every consumer in
     * this component gets that same object.
     */
    @Provides
    @PerFragment
    @JvmName("provideLastScannedBarcodeHolder\$gallero_barcode_scanner_sdk_ui_release")
    internal fun provideLastScannedBarcodeHolder(): BarcodeScanningSession {
        return barcodeScanningSession
    }

    @Provides
    @IntoMap
    @ViewModelKey(BarcodeCameraViewModel::class)
    @PerFragment
    fun provideBarcodeCameraViewModel(
        detector: BarcodeScanner,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return BarcodeCameraViewModel(
            detector,
            saveBarcodeTakenPictureUseCase,
            saveBarcodePreviewFrameUseCase,
            barcodeScanningSession,
            dispatchersProvider
        )
    }
}
