/*
 * Puts an IdCardScanningSession built outside Dagger into the fragment's graph, so injection
 * receives that same instance.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.view.idcard.IdCardScanningSession

@Module
class IdCardModule (private val idCardScanningSession: IdCardScanningSession) {

    @Provides
    @PerFragment
    @JvmName("provideIdCardScanningSession\$rtu_ui_bundle_release")
    internal fun provideIdCardScanningSession() = idCardScanningSession
}
