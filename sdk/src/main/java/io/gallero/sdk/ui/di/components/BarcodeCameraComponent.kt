/*
 * Dagger graph for BarcodeScannerActivity, scoped PerFragment. It combines BarcodeModule, the
 * view-model factory, permissions and dispatchers modules with the types SDKUIComponent exposes.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity

/**
 * Inject into BarcodeScannerActivity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [BarcodeModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class]
)
interface BarcodeCameraComponent {

    /**
     * Members injection for the activity. If the activity needs a binding that none of these
     * sources provides, the build fails at compile time.
     */
    fun inject(barcodeActivity: BarcodeScannerActivity)

}
