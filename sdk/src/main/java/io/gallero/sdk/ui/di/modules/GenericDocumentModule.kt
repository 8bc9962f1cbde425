/*
 * Wires the generic document flow within one fragment scope. A recognizer is pinned under the
 * "PerSession" name and a scanning session is built on it. The camera view model and the field
 * list view model both take that same session. The camera view model also gets the pinned
 * recognizer, so session and camera share one recognizer instance.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel

import javax.inject.Named

@Module
class GenericDocumentModule {

    @Provides
    @PerFragment
    @JvmName("provideGenericDocumentSession\$rtu_ui_bundle_release")
    internal fun provideGenericDocumentSession(
        @Named("PerSession") genericDocumentRecognizer: GenericDocumentRecognizer
    ): GenericDocumentScanningSession =
        GenericDocumentScanningSession(genericDocumentRecognizer)


    /**
     * Re-exposes the unqualified recognizer under the "PerSession" name with fragment scope, so it
     * is fetched once per fragment. Every "PerSession" consumer then gets that same instance, even
     * if the unqualified binding yields new ones.
     */
    @Provides
    @PerFragment
    @Named("PerSession")
    @JvmName("provideGenericDocumentRecognizer\$rtu_ui_bundle_release")
    internal fun provideGenericDocumentRecognizer(
        genericDocumentRecognizer: GenericDocumentRecognizer
    ): GenericDocumentRecognizer = genericDocumentRecognizer


    /**
     * Picks the first multibound repository whose acceptedType is GenericDocument. If none
     * matches, first throws NoSuchElementException and the binding cannot be provided. If several
     * match, the set's iteration order decides.
     */
    @Provides
    @PerFragment
    @Named("GenericDocument")
    @JvmName("provideGenericDocumentResultRepository\$rtu_ui_bundle_release")
    internal fun provideGenericDocumentResultRepository(
        repositories: Set<@JvmSuppressWildcards ResultRepository<Any>>
    ): ResultRepository<Any> =
        repositories.first { it.acceptedType == GenericDocument::class.java }

    @IntoMap
    @ViewModelKey(GenericDocumentCameraViewModel::class)
    @Provides
    @PerFragment
    fun provideGenericDocumentCameraViewModel(
        scanningSession: GenericDocumentScanningSession,
        @Named("PerSession") genericDocumentRecognizer: GenericDocumentRecognizer
    ): ViewModel = GenericDocumentCameraViewModel(
        scanningSession,
        genericDocumentRecognizer
    )

    @IntoMap
    @ViewModelKey(GenericDocumentFieldListViewModel::class)
    @Provides
    @PerFragment
    fun provideGenericDocumentFieldListViewModel(
        scanningSession: GenericDocumentScanningSession,
        @Named("GenericDocument") resultRepository: ResultRepository<Any>
    ): ViewModel = GenericDocumentFieldListViewModel(
        scanningSession, resultRepository
    )
}
