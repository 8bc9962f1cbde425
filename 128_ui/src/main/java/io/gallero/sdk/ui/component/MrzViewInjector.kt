/*
 * ViewScope component that fills MRZCameraFragment's injected fields from ActivityComponent's
 * provision methods and ScannerModule's Navigator.
 */
package io.gallero.sdk.ui.component

import dagger.Component
import io.gallero.sdk.ui.injection.ViewScope
import io.gallero.sdk.ui.module.ScannerModule
import io.gallero.sdk.ui.view.mrz.MRZCameraFragment

@ViewScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(ScannerModule::class))
interface MrzViewInjector {

    fun inject(mrzcameraFragment: MRZCameraFragment)

}
