/*
 * Declares a per-fragment Dagger component that combines bindings from SDKUIComponent with four
 * modules and injects a CameraFragment.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.CameraModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.CameraFragment

@PerFragment
@Component(
        dependencies = [SDKUIComponent::class],
        modules = [
            CameraModule::class,
            ViewModelFactoryModule::class,
            PermissionsModule::class,
            DispatchersModule::class
        ]
)
internal interface CameraComponent {

    /**
     * Sets the fragment's injected members from this graph.
     */
    fun inject(cameraFragment: CameraFragment)
}
