/*
 * Provides the scanning session passed to the constructor as a fragment-scoped binding, and adds a
 * camera view model, built from that session and an injected scanner, to the class-keyed map of
 * view-model providers.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.MrzScanningSession

@Module
class MrzModule(
    private val mrzScanningSession: MrzScanningSession
) {

    @PerFragment
    @Provides
    @JvmName("provideMrzScanningSession\$rtu_ui_bundle_release")
    internal fun provideMrzScanningSession(): MrzScanningSession = mrzScanningSession

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(MrzCameraViewModel::class)
    fun provideMrzCameraViewModel(
        mrzScanner: MrzScanner,
        mrzScanningSession: MrzScanningSession
    ): ViewModel = MrzCameraViewModel(mrzScanner, mrzScanningSession)

}
