/*
 * Contract between the field-list view and its view model: the view receives the view model
 * through attachViewModel, reads its three state flows and forwards user actions.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.GenericDocument
import kotlinx.coroutines.flow.StateFlow

interface IGenericDocumentFieldListView {
    interface ViewModel {
        val documents: StateFlow<List<GenericDocument>>
        val averageConfidence: StateFlow<Double>
        val detailsOpened: StateFlow<Boolean>

        fun submitButtonClick()
        fun clearClick()
        fun detailsOpened()
        fun detailsClosed()
    }

    fun attachViewModel(viewModel: ViewModel)
}
