/*
 * Per-fragment Dagger component that injects BarcodeCameraFragment from the bindings
 * ActivityComponent exposes, plus the Navigator from ScannerModule, which must be passed in when
 * building it.
 */
package io.gallero.sdk.ui.component

import dagger.Component
import io.gallero.sdk.ui.injection.ViewScope
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.view.barcode.BarcodeCameraFragment

@ViewScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(ScannerModule::class))
interface BarcodeViewComponent {

    fun inject(barcodeCameraFragment: BarcodeCameraFragment)

}
