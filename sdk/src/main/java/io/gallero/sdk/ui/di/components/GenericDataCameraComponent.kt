/*
 * Declares a per-fragment Dagger component that depends on the SDK UI component, adds the
 * navigator module, and injects the scanner camera fragment.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.NavigatorModule
import io.gallero.sdk.ui.view.generictext.GenericDataScannerCameraFragment

@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [NavigatorModule::class]
)
interface GenericDataCameraComponent {

  fun inject(fragment: GenericDataScannerCameraFragment)

}
