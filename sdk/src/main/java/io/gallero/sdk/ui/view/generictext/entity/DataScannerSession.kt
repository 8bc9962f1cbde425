package io.gallero.sdk.ui.view.generictext.entity

/**
 * Internal entity to store scan screen steps and configuration
 */
object DataScannerSession {

    var steps: List<GenericDataScannerStep> = emptyList()
        private set

    /**
     * Internal initialization method
     */
    fun initSession(stepList: List<GenericDataScannerStep>) {
        steps = stepList
    }

    /**
     * Clears the stored steps
     */
    fun invalidate() {
        // Resets to an empty list rather than null, so readers see no steps.
        steps = emptyList()
    }
}
