package io.gallero.sdk.ui.view.generictext.entity

/**
 * Internal helper holding the steps of a text data scanner session.
 */
object TextDataScannerSession {

    private var steps: List<TextDataScannerStep> = emptyList()

    /**
     * Passing an empty list makes getSession throw.
     */
    fun initSession(stepList: List<TextDataScannerStep>) {
        steps = stepList
    }

    /**
     * Returns the current steps and resets the session.
     *
     * @throws IllegalStateException when there are no steps available in the current session
     */
    internal fun getSession(): List<TextDataScannerStep> {
        if (steps.isEmpty()) throw IllegalStateException("TextDataScannerSession was not initialized: steps are empty!")
        // One-shot read: the field is emptied before returning, so a second call throws until
        // initSession runs again.
        return steps.let { thisSteps ->
            steps = emptyList()
            thisSteps
        }
    }

    internal fun clearSession() {
        steps = emptyList()
    }
}
