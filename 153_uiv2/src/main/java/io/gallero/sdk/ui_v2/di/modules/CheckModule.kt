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
import io.gallero.sdk.util.snap.SoundControllerImpl

/**
 * Module for the check scanner screen. It exposes the constructor-supplied configurations to the
 * graph.
 */
@Module
class CheckModule(
    private val configuration: CheckScannerScreenConfiguration,
    private val nativeConfiguration: CheckNativeConfiguration
) {

    @Provides
    @PerComposable
    internal fun provideScannerConfiguration(): CheckScannerScreenConfiguration {
        return this.configuration
    }

    @Provides
    @PerComposable
    internal fun provideNativeConfiguration(): CheckNativeConfiguration {
        return this.nativeConfiguration
    }

    /**
     * The map key is BaseCheckScannerViewModel but the value is CheckScannerViewModel, so lookups
     * must use the base class.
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
        // Of the scanner screens in these modules, only this one is given an
        // autoSnappingPredicate.
        return CheckScannerViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            checkScannerApi = checkScannerFactory.create(),
            backgroundDispatcher = dispatchersProvider.background,
            hasFlash = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            soundController = SoundControllerImpl(context),
            autoSnappingPredicate = ShakeAutoSnappingPredicate(context)
        )
    }
}
