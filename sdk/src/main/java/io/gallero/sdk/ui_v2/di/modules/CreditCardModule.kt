/*
 * Wires the credit card scanner screen. The constructor's screen and native configurations are
 * exposed as per-composable bindings. A single ViewModel provider combines them with a card
 * scanner from ICreditCardScannerFactory, the background dispatcher, a flash-availability flag and
 * a SoundController.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager.FEATURE_CAMERA_FLASH
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.creditcard.ICreditCardScannerFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardNativeConfiguration
import io.gallero.sdk.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.ui_v2.creditcard.screen.BaseCreditCardViewModel
import io.gallero.sdk.ui_v2.creditcard.screen.CreditCardViewModel
import io.gallero.sdk.util.snap.SoundController

@Module
class CreditCardModule(
    private val configuration: CreditCardScannerScreenConfiguration,
    private val nativeConfiguration: CreditCardNativeConfiguration
) {

    @Provides
    @PerComposable
    @JvmName("provideCreditCardScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideCreditCardScannerConfiguration(): CreditCardScannerScreenConfiguration {
        return this.configuration
    }

    /**
     * Returns the same native configuration object for the whole PerComposable scope, and the view
     * model provider below takes it as a parameter.
     */
    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): CreditCardNativeConfiguration {
        return this.nativeConfiguration
    }

    /**
     * Registered under BaseCreditCardViewModel but returns a CreditCardViewModel, so code asking
     * the map for the base type gets this implementation. The method has no scope, so every
     * request makes a new scanner through create() and a new SoundController, and reads
     * FEATURE_CAMERA_FLASH from the PackageManager again.
     */
    @Provides
    @IntoMap
    @ViewModelKey(BaseCreditCardViewModel::class)
    fun provideCreditCardViewModel(
        configuration: CreditCardScannerScreenConfiguration,
        nativeConfiguration: CreditCardNativeConfiguration,
        creditCardScannerFactory: ICreditCardScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context
    ): ViewModel {
        return CreditCardViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            cardScannerWrapper = creditCardScannerFactory.create(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(FEATURE_CAMERA_FLASH),
            beeper = SoundController(context)
        )
    }
}
