/*
 * PerFragment-scoped Dagger graph for GenericDocumentRecognizerActivity, built from
 * GenericDocumentModule, the view-model factory and permissions modules on top of SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.GenericDocumentModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity

@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [GenericDocumentModule::class, ViewModelFactoryModule::class, PermissionsModule::class]
)
interface GenericDocumentComponent {

    /**
     * No DispatchersModule is listed, so the activity's injected types get no bindings from it.
     */
    fun inject(genericDocumentRecognizerActivity: GenericDocumentRecognizerActivity)

}
