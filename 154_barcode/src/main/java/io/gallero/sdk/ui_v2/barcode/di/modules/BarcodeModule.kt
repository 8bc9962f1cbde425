/*
 * Supplies the screen and native configuration passed in at construction, and registers three
 * scanning view models in a Dagger map keyed by their class. Each entry builds its view model from
 * those configurations, the BarcodeScanner and Context exposed by BarcodeSDKUIComponent, and the
 * background dispatcher from DispatchersModule. ViewModelFactoryModule collects this map as
 * Provider entries, so a view model is created only when its provider is called.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.barcode.BarcodeScanner
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.util.snap.SoundControllerImpl

/**
 * Holds both configurations for as long as the component that owns this module instance lives, and
 * hands them out unchanged.
 */
@Module
class BarcodeModule(private val configuration: BarcodeScannerScreenConfiguration,
                    private val nativeConfiguration: BarcodeNativeConfiguration) {

    @PerComposable
    @Provides
    internal fun provideBarcodeScannerConfiguration(): BarcodeScannerScreenConfiguration {
        return configuration
    }

    @PerComposable
    @Provides
    internal fun provideNativeConfiguration():BarcodeNativeConfiguration{
        return nativeConfiguration
    }

    /**
     * The PerComposable scope makes one component return the same view model on every request.
     * hasFlash is read once from the camera flash system feature when the instance is built, and
     * each view model gets its own SoundControllerImpl.
     */
    @PerComposable
    @IntoMap
    @ViewModelKey(SingleScanningUseCaseViewModel::class)
    @Provides
    fun provideSingleScanningUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScanner: BarcodeScanner,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel = SingleScanningUseCaseViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        barcodeScanner = barcodeScanner,
        ioDispatcher = dispatchersProvider.background,
        hasFlash = context.packageManager.hasSystemFeature("android.hardware.camera.flash"),
        soundController = SoundControllerImpl(context)
    )

    /**
     * Built from the same arguments as the single-scanning entry; only the map key and the view
     * model class differ.
     */
    @PerComposable
    @IntoMap
    @ViewModelKey(MultipleScanningUseCaseViewModel::class)
    @Provides
    fun provideMultipleScanningUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScanner: BarcodeScanner,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel = MultipleScanningUseCaseViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        barcodeScanner = barcodeScanner,
        ioDispatcher = dispatchersProvider.background,
        hasFlash = context.packageManager.hasSystemFeature("android.hardware.camera.flash"),
        soundController = SoundControllerImpl(context)
    )

    /**
     * Third entry in the same map. Registering a second binding under an existing ViewModelKey
     * would make Dagger reject the graph with a duplicate map key.
     */
    @PerComposable
    @IntoMap
    @ViewModelKey(FindAndPickUseCaseViewModel::class)
    @Provides
    fun provideFindAndPickUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScanner: BarcodeScanner,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel = FindAndPickUseCaseViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        barcodeScanner = barcodeScanner,
        ioDispatcher = dispatchersProvider.background,
        hasFlash = context.packageManager.hasSystemFeature("android.hardware.camera.flash"),
        soundController = SoundControllerImpl(context)
    )

}
