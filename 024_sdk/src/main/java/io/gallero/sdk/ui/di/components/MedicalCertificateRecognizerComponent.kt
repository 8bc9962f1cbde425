/*
 * Builds a PerFragment-scoped Dagger graph for MedicalCertificateRecognizerActivity from four
 * modules plus the provision methods of SDKUIComponent. The generated builder needs an
 * SDKUIComponent instance before it can create this graph.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.MedicalCertificateCameraViewModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity

/**
 * Inject into Medical Certificate Recognizer Activity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        MedicalCertificateCameraViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class,
        DispatchersModule::class
    ],
)
interface MedicalCertificateRecognizerComponent {

    fun inject(activity: MedicalCertificateRecognizerActivity)

}
