/*
 * Registers the VIN scanner screen's view model in the view model map under BaseVinViewModel,
 * built from the configuration passed to the module's constructor. The configuration is exposed as
 * a per-composable binding and injected back into the view model provider, so both use the same
 * object. Each view model gets a new scanner from the factory, the background dispatcher, a
 * flash-support flag and its own sound controller.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.ui_v2.vin.screen.BaseVinViewModel
import io.gallero.sdk.ui_v2.vin.screen.VinViewModel
import io.gallero.sdk.util.snap.SoundController
import io.gallero.sdk.vin.IVinScannerFactory

@Module
internal class VinModule(
    private val configuration: VinScannerScreenConfiguration
) {
    @Provides
    @PerComposable
    @JvmName("provideConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideConfiguration(): VinScannerScreenConfiguration = configuration

    @Provides
    @IntoMap
    @ViewModelKey(BaseVinViewModel::class)
    fun provideViewModel(
        configuration: VinScannerScreenConfiguration,
        scannerFactory: IVinScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        return VinViewModel(
            configuration = configuration,
            scanner = scannerFactory.create(),
            backgroundDispatcher = dispatchersProvider.background,
            hasFlash = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            soundController = SoundController(context)
        )
    }
}
