/*
 * Contract between the field-list view and its view model. After attachViewModel, the view reads
 * four state flows and reports submit, clear and details open or close events.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.ui.view.genericdocument.DocumentRecognitionStep
import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentFieldListView {

    fun attachViewModel(viewModel: ViewModel)

    interface ViewModel {

        val documents: StateFlow<List<GenericDocument>>

        val scanningStep: StateFlow<DocumentRecognitionStep>

        val averageConfidence: StateFlow<Double>

        val detailsOpened: StateFlow<Boolean>

        fun submitButtonClick()

        fun clearClick()

        fun detailsOpened()

        fun detailsClosed()
    }
}
