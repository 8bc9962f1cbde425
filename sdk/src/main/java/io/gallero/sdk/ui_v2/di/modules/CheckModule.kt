/*
 * Wires the check scanner screen. The constructor's two configurations become per-composable
 * bindings, and one ViewModel provider combines them with a scanner from ICheckScannerFactory and
 * the background dispatcher. It also adds a flash check, a SoundController and a shake predicate,
 * all created from the injected Context.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.camera.autosnapping.ShakeAutoSnappingPredicate
import io.gallero.sdk.check.ICheckScannerFactory
import io.gallero.sdk.ui_v2.check.configuration.CheckNativeConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.screen.BaseCheckScannerViewModel
import io.gallero.sdk.ui_v2.check.screen.CheckScannerViewModel
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.util.snap.SoundController

@Module
class CheckModule(
    private val configuration: CheckScannerScreenConfiguration,
    private val nativeConfiguration: CheckNativeConfiguration
) {

    /**
     * Hands back the constructor instance, so the view model provider receives the same object as
     * a parameter within the scope.
     */
    @Provides
    @PerComposable
    @JvmName("provideScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideScannerConfiguration(): CheckScannerScreenConfiguration {
        return this.configuration
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): CheckNativeConfiguration {
        return this.nativeConfiguration
    }

    /**
     * The map key is BaseCheckScannerViewModel while the instance is CheckScannerViewModel, so
     * lookups by the base type receive this concrete class. The method has no scope, so each
     * request creates a fresh check scanner wrapper, SoundController and
     * ShakeAutoSnappingPredicate.
     */
    @Provides
    @IntoMap
    @ViewModelKey(BaseCheckScannerViewModel::class)
    fun provideViewModel(
        configuration: CheckScannerScreenConfiguration,
        nativeConfiguration: CheckNativeConfiguration,
        checkScannerFactory: ICheckScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        return CheckScannerViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            checkScannerWrapper = checkScannerFactory.create(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundController(context),
            shakePredicate = ShakeAutoSnappingPredicate(context)
        )
    }
}
