/*
 * Per-activity Dagger graph for the text pattern scanner, built on SDKUIComponent with the camera
 * view, ViewModel factory and permission modules. Its scoped bindings live as long as the
 * component instance the activity builds.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity

@PerActivity
@Component(
    dependencies = [
        SDKUIComponent::class
    ],
    modules = [
        TextPatternScannerCameraViewModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class
    ]
)
interface TextPatternScannerComponent {

    fun inject(textPatternScannerActivity: TextPatternScannerActivity)
}
