/*
 * Injects EditPolygonFragment through a ViewScope component layered on ActivityComponent, with
 * ScannerModule supplying one Navigator shared within that component instance.
 */
package io.gallero.sdk.ui.component

import dagger.Component
import io.gallero.sdk.ui.injection.ViewScope
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.view.edit.EditPolygonFragment

@ViewScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(ScannerModule::class))
interface EditViewComponent {

    fun inject(editPolygonFragment: EditPolygonFragment)

}
