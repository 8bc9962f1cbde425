package io.gallero.sdk.ui.view.generictext.entity

object TextDataScannerSession {

    private var steps = listOf<TextDataScannerStep>()

    /**
     * Init TextDataScanner session with a predefined list of steps
     */
    fun initSession(stepList: List<TextDataScannerStep>) {
        steps = stepList
    }

    /**
     * Called by Gallero internally
     */
    internal fun getSession(): List<TextDataScannerStep> {
        // The steps are handed out once and then reset, so a second call throws until initSession
        // runs again. An empty list also throws.
        if (steps.isEmpty()) throw IllegalStateException("TextDataScannerSession was not initialized: steps are empty!")
        val updatedSteps = steps
        steps = listOf()
        return updatedSteps
    }

    /**
     * Called by Gallero internally
     */
    internal fun clearSession() {
        steps = listOf()
    }

}
