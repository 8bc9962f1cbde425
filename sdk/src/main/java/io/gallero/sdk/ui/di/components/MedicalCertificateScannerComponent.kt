/*
 * Per-activity Dagger graph for the medical certificate scanner. Its bindings come from
 * SDKUIComponent plus the camera view, ViewModel factory, permission and dispatcher modules, and
 * inject sets the activity's injected fields from them.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mc.MedicalCertificateScannerActivity

@PerActivity
@Component(
    dependencies = [
        SDKUIComponent::class
    ],
    modules = [
        MedicalCertificateCameraViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class
    ])
interface MedicalCertificateScannerComponent {

    fun inject(activity: MedicalCertificateScannerActivity)
}
