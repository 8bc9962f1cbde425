/*
 * Contract between a field list view and the view model attached to it. The view model exposes
 * documents, average confidence and a details-open flag as StateFlows, and it takes submit, clear
 * and details open and close events.
 */
package io.gallero.sdk.ui.view.documentdata.list

import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import kotlinx.coroutines.flow.StateFlow

public interface IDocumentDataFieldListView {
    
    public fun attachViewModel(viewModel: ViewModel)
    
    public interface ViewModel {
    
        public val documents: StateFlow<List<DocumentDataExtractionResult>>

        public val averageConfidence: StateFlow<Double>

        public val detailsOpened: StateFlow<Boolean>

        public fun submitButtonClick()

        public fun clearClick()

        public fun detailsOpened()

        public fun detailsClosed()
    }

}
