/*
 * Emits the cached current step to currentStep, and throws if the cache holds no current step.
 */
package io.gallero.sdk.ui.view.workflow

internal class CurrentStepEmitter(private val viewModel: WorkflowCameraViewModel) {

    suspend fun emit() {
        // emit current step for listeners:
        val currentStep = viewModel.stepsCache.currentStep!!
        viewModel.currentStep.emit(currentStep)
    }
}
