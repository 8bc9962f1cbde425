/*
 * PerFragment-scoped Dagger graph for DocumentScannerActivity. It draws on DocumentScannerModule,
 * the view-model factory, permissions and dispatchers modules, and the services SDKUIComponent
 * exposes.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.DocumentScannerModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity

/**
 * Inject into DocumentScannerActivity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [DocumentScannerModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class]
)
interface DocumentScannerComponent {

    fun inject(documentScannerActivity: DocumentScannerActivity)

}
