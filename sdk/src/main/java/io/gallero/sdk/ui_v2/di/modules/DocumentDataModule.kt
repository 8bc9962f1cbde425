/*
 * Sets up the graph for the document data extractor screen. The screen and native configurations
 * given to the constructor are exposed as PerComposable-scoped bindings, so one scope shares one
 * instance of each. A single provider contributes the screen's ViewModel to the ViewModel map. It
 * takes the configurations back from the graph together with an extractor factory, the dispatchers
 * provider and an Android Context, and hands the ViewModel only the background dispatcher.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.documentdata.IDocumentDataExtractorFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorNativeConfiguration
import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.ui_v2.documentdata.screen.BaseDocumentDataExtractorViewModel
import io.gallero.sdk.ui_v2.documentdata.screen.DocumentDataExtractorViewModel
import io.gallero.sdk.util.snap.SoundController

@Module
internal class DocumentDataModule(
    private val configuration: DocumentDataExtractorScreenConfiguration,
    private val nativeConfiguration: DocumentDataExtractorNativeConfiguration,
) {

    @PerComposable
    @Provides
    @JvmName("provideExtractorConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideExtractorConfiguration() = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration() = nativeConfiguration

    /**
     * The map key names the base class while the provider returns the
     * DocumentDataExtractorViewModel subclass. A lookup by BaseDocumentDataExtractorViewModel gets
     * this implementation, but this module adds no entry keyed by DocumentDataExtractorViewModel
     * itself.
     */
    @ViewModelKey(BaseDocumentDataExtractorViewModel::class)
    @IntoMap
    @Provides
    fun provideDataExtractorViewModel(
        configuration: DocumentDataExtractorScreenConfiguration,
        nativeConfiguration: DocumentDataExtractorNativeConfiguration,
        dataExtractorFactory: IDocumentDataExtractorFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel {
        // create() runs on every call, so each ViewModel gets its own analyzer. Torch support is
        // checked here once, from the device's declared FEATURE_CAMERA_FLASH. A new
        // SoundController is also built from the injected context each time.
        return DocumentDataExtractorViewModel(
            configuration = configuration,
            nativeConfiguration = nativeConfiguration,
            scannerWrapper = dataExtractorFactory.create(),
            dispatcher = dispatchersProvider.background,
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            beeper = SoundController(context)
        )
    }
}
