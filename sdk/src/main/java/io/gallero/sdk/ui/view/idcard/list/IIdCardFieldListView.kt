package io.gallero.sdk.ui.view.idcard.list

import io.reactivex.processors.BehaviorProcessor
import io.gallero.sdk.idcardscanner.IdScanResult
import io.gallero.sdk.ui.utils.StatelessView

interface IIdCardFieldListView : StatelessView<IIdCardFieldListView.State> {

    interface Listener {
        /**
         * Called on the Submit button click.
         */
        fun submitButtonClick()

        /**
         * Called on clear button click.
         */
        fun clearClick()

        /**
         * Called if details view was opened.
         */
        fun detailsOpened()

        /**
         * Called if details view was closed.
         */
        fun detailsClosed()

        companion object {
            /**
             * Null listener.
             */
            val NULL: Listener = object : Listener {
                override fun submitButtonClick() {}
                override fun clearClick() {}
                override fun detailsOpened() {}
                override fun detailsClosed() {}
            }
        }
    }

    /**
     * Scanning steps.
     */
    enum class ScanningStep {
        /**
         * Declared in scan order: not ready, initial, front, back, then all done.
         */
        NOT_READY,
        INITIAL,
        SCANNING_FRONT,
        FRONT_DONE,
        SCANNING_BACK,
        BACK_DONE,
        ALL_DONE
    }

    /**
     * BehaviorProcessors replay their latest value to new subscribers. Defaults are no fields,
     * NOT_READY, zero confidence and the Junk type.
     */
    data class State(
        // value streams
        val idCardFields: BehaviorProcessor<Map<IdScanResult.Field.Type, IdScanResult.Field>> = BehaviorProcessor.createDefault(emptyMap()),
        val scanningStep: BehaviorProcessor<ScanningStep> = BehaviorProcessor.createDefault(ScanningStep.NOT_READY),
        val averageConfidence: BehaviorProcessor<Double> = BehaviorProcessor.createDefault(0.0),
        val previousScannedType: BehaviorProcessor<IdScanResult.DocumentType> = BehaviorProcessor.createDefault(IdScanResult.DocumentType.Junk),
    ) {
        /**
         * Sharing one instance would share its processors between users of the state.
         */
        companion object {
            // A fresh state with new streams on every access
            val DEFAULT: State
                get() = State()
        }
    }

    /**
     * Set the listener callback object for view events.
     *
     * @param listener [IIdCardFieldListView.Listener]
     */
    fun setListener(listener: Listener)

    companion object {
        // Thresholds in ascending order; averageConfidence starts at ZERO_CONFIDENCE_VALUE.
        const val ZERO_CONFIDENCE_VALUE = 0.0
        const val MODERATE_CONFIDENCE_VALUE = 0.5
        const val HIGH_CONFIDENCE_VALUE = 0.9
    }
}
