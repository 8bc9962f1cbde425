/*
 * Dagger graph for TextDataScannerActivity, scoped PerFragment. It uses
 * TextDataScannerCameraViewModule, the view-model factory and permissions modules plus
 * SDKUIComponent's provisions.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity

/**
 * Inject into Text Data Activity
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [
        TextDataScannerCameraViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class
    ],
)
interface TextDataScannerComponent {

    /**
     * Injects the activity's members; a missing binding fails the build rather than the run.
     */
    fun inject(textDataScannerActivity: TextDataScannerActivity)

}
