/*
 * Supplies the barcode screens' dependencies. The two configurations passed to the constructor are
 * exposed as per-composable bindings, and three ViewModel providers are added to a Dagger map
 * keyed by the class named in @ViewModelKey. Each provider builds its view model from those
 * configurations, a scanner from IBarcodeScannerFactory, the background dispatcher, a camera-flash
 * check and a SoundController created from the injected Context. The providers take the
 * configurations as parameters rather than reading the fields, so both bindings must resolve in
 * the same component.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.util.snap.SoundController

@Module
class BarcodeModule(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val nativeConfiguration: BarcodeNativeConfiguration
) {

    /**
     * Returns the constructor instance unchanged, so every view model built within one
     * PerComposable scope shares this configuration object.
     */
    @Provides
    @PerComposable
    @JvmName("provideBarcodeScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideBarcodeScannerConfiguration(): BarcodeScannerScreenConfiguration {
        return this.configuration
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): BarcodeNativeConfiguration {
        return this.nativeConfiguration
    }

    /**
     * This method has no scope, so each request builds a new view model with its own scanner from
     * create() and its own SoundController. flashAvailable is read from the PackageManager at that
     * moment.
     */
    @Provides
    @IntoMap
    @ViewModelKey(SingleScanningUseCaseViewModel::class)
    fun provideSingleScanningUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        return SingleScanningUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scannerWrapper = barcodeScannerFactory.create(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundController(context)
        )
    }

    @Provides
    @IntoMap
    @ViewModelKey(MultipleScanningUseCaseViewModel::class)
    fun provideMultipleScanningUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        return MultipleScanningUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scannerWrapper = barcodeScannerFactory.create(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundController(context)
        )
    }

    /**
     * The single and multiple providers pass the create() result on as scannerWrapper, but this
     * one unwraps it with getOrThrow(). A failed scanner creation therefore throws here, while the
     * view model is being provided, instead of reaching the view model.
     */
    @Provides
    @IntoMap
    @ViewModelKey(FindAndPickUseCaseViewModel::class)
    fun provideFindAndPickUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        return FindAndPickUseCaseViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scanner = barcodeScannerFactory.create().getOrThrow(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundController(context)
        )
    }
}
