/*
 * Provides the Dagger bindings for the MRZ scanner screen. The module carries the screen
 * configuration and the native configuration and exposes both as @PerComposable bindings. The view
 * model provider receives them back as parameters to build the MRZ view model, which it registers
 * in the multibound view model map.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.mrz.IMrzScannerFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.mrz.configuration.MrzNativeConfiguration
import io.gallero.sdk.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.ui_v2.mrz.screen.BaseMrzViewModel
import io.gallero.sdk.ui_v2.mrz.screen.MrzViewModel
import io.gallero.sdk.util.snap.SoundController

@Module
internal class MrzModule(
    private val configuration: MrzScannerScreenConfiguration,
    private val nativeConfiguration: MrzNativeConfiguration
) {
    @PerComposable
    @Provides
    @JvmName("provideMrzScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideMrzScannerConfiguration(): MrzScannerScreenConfiguration = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): MrzNativeConfiguration = nativeConfiguration

    /**
     * Registered under the BaseMrzViewModel key even though it builds an MrzViewModel, so lookups
     * must use the base class. Each request creates a new scanner and a new SoundController, and
     * checks camera flash support through the package manager.
     */
    @Provides
    @IntoMap
    @ViewModelKey(BaseMrzViewModel::class)
    fun provideMrzViewModel(
        configuration: MrzScannerScreenConfiguration,
        nativeConfiguration: MrzNativeConfiguration,
        scannerFactory: IMrzScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel = MrzViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        mrzScannerWrapper = scannerFactory.create(),
        dispatcher = dispatchersProvider.background,
        flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        beeper = SoundController(context)
    )
}
