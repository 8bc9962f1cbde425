/*
 * Defines a stateless view contract for batch-scanned barcodes: State carries the barcode list in
 * a BehaviorProcessor, and user actions leave through a Listener given to setListener.
 */
package io.gallero.sdk.ui.view.barcode.batch

import io.reactivex.processors.BehaviorProcessor
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui.utils.StatelessView

interface IBatchBarcodeListView : StatelessView<IBatchBarcodeListView.State> {

    fun setListener(listener: Listener)

    /**
     * A BehaviorProcessor replays its latest list to each new subscriber, and createDefault makes
     * that an empty list until another list is emitted.
     */
    data class State(val barcodes: BehaviorProcessor<List<BarcodeItem>> = BehaviorProcessor.createDefault(emptyList())) {
        companion object {
            /**
             * This is a getter, so each read builds a fresh State with its own processor rather
             * than sharing one.
             */
            val DEFAULT: State
                get() = State()
        }
    }

    interface Listener {

        fun submitButtonClick()

        fun deleteScannedBarcode(barcodeItem: BarcodeItem)

        fun clearClick()

        fun detailsOpened()

        fun detailsClosed()

        companion object {
            // All five callbacks ignore their calls, so this object fits wherever a non-null
            // Listener is required.
            val NULL: Listener = object : Listener {
                override fun submitButtonClick() {
                    // do nothing here
                }

                override fun deleteScannedBarcode(barcodeItem: BarcodeItem) {
                    // do nothing here
                }

                override fun clearClick() {
                    // do nothing here
                }

                override fun detailsOpened() {
                    // do nothing here
                }

                override fun detailsClosed() {
                    // do nothing here
                }
            }
        }
    }
}
