/*
 * Declares the per-activity Dagger graph for the check scanner screen. It builds on the bindings
 * that SDKUIComponent exposes and adds the check, ViewModel factory, permission and dispatcher
 * modules to fill CheckScannerActivity's injected fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.modules.CheckModule
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.check.CheckScannerActivity

@PerActivity
@Component(
    dependencies = [
        SDKUIComponent::class
    ],
    modules = [
        CheckModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class
    ]
)
interface CheckScannerComponent {
    fun inject(activity: CheckScannerActivity)
}
