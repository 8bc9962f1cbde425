/*
 * Dagger graph for CroppingActivity built from EditPolygonModule, the view-model factory and
 * dispatchers modules. There is no PermissionsModule here, so this graph has none of that module's
 * bindings.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.EditPolygonModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.edit.CroppingActivity

/**
 * Inject into CroppingActivity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [ViewModelFactoryModule::class, EditPolygonModule::class, DispatchersModule::class]
)
interface EditPolygonComponent {

    /**
     * Injects the activity's members from that graph.
     */
    fun inject(croppingActivity: CroppingActivity)

}
