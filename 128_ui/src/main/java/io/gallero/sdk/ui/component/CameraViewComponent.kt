/*
 * Same wiring as the other ViewScope components, but it injects CameraFragment; each build needs a
 * ScannerModule holding a NavigatorProvider.
 */
package io.gallero.sdk.ui.component

import dagger.Component
import io.gallero.sdk.ui.injection.ViewScope
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.view.camera.CameraFragment

@ViewScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(ScannerModule::class))
interface CameraViewComponent {

    fun inject(cameraFragment: CameraFragment)

}
