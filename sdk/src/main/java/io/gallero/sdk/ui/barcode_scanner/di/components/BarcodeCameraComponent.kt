/*
 * Dagger component that builds the single-barcode screen: it combines the session, view-model,
 * permission and dispatcher modules with the objects exported by BarcodeScannerSDKUIComponent and
 * injects them into BarcodeScannerActivity. Bindings marked @PerFragment get one instance per
 * component.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components

import dagger.Component
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.di.PerFragment

@PerFragment
@Component(
    modules = [BarcodeModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class],
    dependencies = [BarcodeScannerSDKUIComponent::class]
)
interface BarcodeCameraComponent {
    fun inject(barcodeActivity: BarcodeScannerActivity)
}
