/*
 * Dagger component for the batch scanner screen. It uses the same parent and modules as
 * BarcodeCameraComponent, plus BatchBarcodeModule, which adds the list view model and an optional
 * row mapper. The builder must be given the BarcodeModule and BatchBarcodeModule instances,
 * because both modules take constructor arguments.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components

import dagger.Component
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.di.PerFragment

@PerFragment
@Component(
    modules = [BarcodeModule::class,
        BatchBarcodeModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class],
    dependencies = [BarcodeScannerSDKUIComponent::class]
)
interface BatchBarcodeCameraComponent {
    fun inject(batchBarcodeActivity: BatchBarcodeScannerActivity)
}
