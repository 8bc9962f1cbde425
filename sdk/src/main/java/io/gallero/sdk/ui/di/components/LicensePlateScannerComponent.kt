/*
 * PerFragment-scoped Dagger graph for LicensePlateScannerActivity. It takes
 * LicensePlateScannerCameraViewModule, the view-model factory and permissions modules plus
 * whatever SDKUIComponent exposes.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.LicensePlateScannerCameraViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity

/**
 * Inject into License Plate Activity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        LicensePlateScannerCameraViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class
    ],
)
interface LicensePlateScannerComponent {

    /**
     * Members injection for the activity. Every type it needs must resolve from these modules or
     * from SDKUIComponent.
     */
    fun inject(activity: LicensePlateScannerActivity)

}
