/*
 * Dagger component, scoped with @PerFragment, that injects FinderDocumentScannerActivity. It
 * combines four modules with the bindings exposed by SDKUIComponent, so the builder needs an
 * SDKUIComponent before build.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.FinderDocumentScannerModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity

@PerFragment
@Component(
    modules = [FinderDocumentScannerModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class],
    dependencies = [SDKUIComponent::class]
)
internal interface FinderDocumentScannerComponent {
    /**
     * Fills the activity's injected members; must run before any of them is read.
     */
    fun inject(documentScannerActivity: FinderDocumentScannerActivity)
}
