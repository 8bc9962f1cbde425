/*
 * Dagger graph for BatchBarcodeScannerActivity. It adds BatchBarcodeModule to the BarcodeModule,
 * view-model factory, permissions and dispatchers modules used for single scans, and takes shared
 * services from SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.BarcodeModule
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity

/**
 * Inject into BatchBarcodeScannerActivity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [BarcodeModule::class, BatchBarcodeModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class]
)
/**
 * BarcodeModule and BatchBarcodeModule must not bind the same type, or Dagger reports a duplicate
 * binding.
 */
interface BatchBarcodeCameraComponent {

    /**
     * Call this before the activity uses any injected member.
     */
    fun inject(batchBarcodeActivity: BatchBarcodeScannerActivity)

}
