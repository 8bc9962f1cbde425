/*
 * Supplies the document data screen's per-activity bindings. The extractor from the parent graph
 * is re-exposed under the PerSession qualifier, and one extraction session wraps it. Both
 * ViewModels go into a map keyed by class, and they share that session.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.documentdata.DocumentDataExtractor
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel
import javax.inject.Named

@Module
class DocumentDataModule {

    @Provides
    @PerActivity
    @JvmName("provideDocumentDataSession\$rtu_ui_bundle_release")
    internal fun provideDocumentDataSession(@Named("PerSession") documentDataExtractor: DocumentDataExtractor) : DocumentDataExtractionSession =
            DocumentDataExtractionSession(documentDataExtractor)

    /**
     * Rebinds the unqualified extractor under a qualifier with activity scope. The first instance
     * received is cached and given to both the session and the camera ViewModel.
     */
    @Provides
    @PerActivity
    @Named("PerSession")
    @JvmName("provideDocumentDataExtractor\$rtu_ui_bundle_release")
    internal fun provideDocumentDataExtractor(documentDataExtractor: DocumentDataExtractor): DocumentDataExtractor =
            documentDataExtractor

    @Provides
    @PerActivity
    @IntoMap
    @ViewModelKey(DocumentDataCameraViewModel::class)
    fun provideDocumentDataCameraViewModel(scanningSession: DocumentDataExtractionSession,
                                           @Named("PerSession") documentDataExtractor: DocumentDataExtractor): ViewModel =
            DocumentDataCameraViewModel(scanningSession, documentDataExtractor)

    @Provides
    @PerActivity
    @IntoMap
    @ViewModelKey(DocumentDataFieldListViewModel::class)
    fun provideDocumentDataFieldListViewModel(scanningSession: DocumentDataExtractionSession): ViewModel =
            DocumentDataFieldListViewModel(scanningSession)
}
