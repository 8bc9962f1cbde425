/*
 * Holds an error code and its text, shown as a dialog or a toast according to ShowMode.
 */
package io.gallero.sdk.ui.entity.workflow

class WorkflowStepError(val errorWithCode: Int,
                        val localizedDescription: String,
                        val showMode: ShowMode) {
    enum class ShowMode {
        DIALOG, TOAST
    }
}
