/*
 * Per-activity Dagger graph for the document data extractor screen, layered on SDKUIComponent.
 * Unlike the check scanner graph it has no DispatchersModule, and inject fills the activity's
 * injected fields.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.modules.DocumentDataModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity

@PerActivity
@Component(
    dependencies = [
        SDKUIComponent::class
    ],
    modules = [
        DocumentDataModule::class,
        ViewModelFactoryModule::class,
        PermissionsModule::class
    ]
)
interface DocumentDataComponent {

    fun inject(documentDataExtractorActivity: DocumentDataExtractorActivity)
}
