/*
 * Dagger graph for NfcPassportScannerFragment. It pairs MrzModule with NfcPassportModule, adds the
 * view-model factory, permissions and dispatchers modules, and depends on SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.MrzModule
import io.gallero.sdk.ui.di.modules.NfcPassportModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerFragment

/**
 * Inject into NfcPassportScannerFragment
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        MrzModule::class,
        NfcPassportModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class
    ]
)
/**
 * Internal, so only code in this Gradle module can build it.
 */
internal interface NfcPassportComponent {

    /**
     * Injects the fragment; MrzModule and NfcPassportModule must not bind the same type.
     */
    fun inject(nfcPassportFragment: NfcPassportScannerFragment)

}
