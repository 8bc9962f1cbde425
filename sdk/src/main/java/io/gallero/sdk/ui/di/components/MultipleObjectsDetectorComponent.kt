/*
 * PerFragment-scoped Dagger graph for MultipleObjectsDetectorFragment. It wires
 * BusinessCardsScannerViewModule, the view-model factory and permissions modules over
 * SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.BusinessCardsScannerViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.multiple_objects.MultipleObjectsDetectorFragment

/**
 * Inject into MultipleObjectsDetectorFragment
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [BusinessCardsScannerViewModule::class, ViewModelFactoryModule::class, PermissionsModule::class]
)
/**
 * Being internal, this component and its generated builder can only be used inside this Gradle
 * module.
 */
internal interface MultipleObjectsDetectorComponent {

    /**
     * Fills the fragment's injected members before it uses them.
     */
    fun inject(fragment: MultipleObjectsDetectorFragment)

}
