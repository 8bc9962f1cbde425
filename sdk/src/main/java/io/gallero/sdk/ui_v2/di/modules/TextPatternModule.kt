/*
 * Supplies the text pattern scanner screen to the dependency graph. The configuration given to the
 * module's constructor is handed out as a per-composable binding. A view model is built from that
 * configuration and registered in the view model map under BaseTextPatternViewModel. A
 * ViewModelProvider.Factory looks that key up, so a screen that asks for the base class gets a
 * TextPatternViewModel. The configuration has to be supplied when the module is constructed,
 * before the component is built.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.textpattern.ITextPatternScannerFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.ui_v2.textpattern.screen.BaseTextPatternViewModel
import io.gallero.sdk.ui_v2.textpattern.screen.TextPatternViewModel
import io.gallero.sdk.util.snap.SoundController

@Module
internal class TextPatternModule(
    private val configuration: TextPatternScannerScreenConfiguration
) {
    @Provides
    @PerComposable
    @JvmName("provideTextPatternScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideTextPatternScannerConfiguration(): TextPatternScannerScreenConfiguration {
        return configuration
    }

    /**
     * The configuration parameter is resolved through the per-composable binding above, not read
     * from the constructor field directly. Scanning work is handed the background dispatcher.
     */
    @Provides
    @IntoMap
    @ViewModelKey(BaseTextPatternViewModel::class)
    fun provideTextPatternViewModel(
        configuration: TextPatternScannerScreenConfiguration,
        scannerFactory: ITextPatternScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        // Every run of this provider creates a new scanner and sound controller. flashAvailable is false
        // on devices without the camera flash feature.
        return TextPatternViewModel(
            configuration = configuration,
            textPatternScannerWrapper = scannerFactory.create(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            beeper = SoundController(context)
        )
    }
}
