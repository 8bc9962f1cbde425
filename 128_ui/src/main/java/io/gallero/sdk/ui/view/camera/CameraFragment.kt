/*
 * Each applier ignores its argument, looks up the fragment's stored value under its parameter's
 * key, and passes it to the presenter's loading flag or the view's bad-angle hint.
 */
package io.gallero.sdk.ui.view.camera

import io.gallero.sdk.ui.view.camera.configuration.CameraConfigurationParams

internal class BooleanConfigApplier(
    private val fragment: CameraFragment,
    private val params: CameraConfigurationParams) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // This cast throws if the key is absent or holds a non-Boolean.
        fragment.cameraPresenter.setLoadingEnabled(fragment.paramValues[params.key] as Boolean)
    }
}

internal class HintBadAnglesApplier(
    private val fragment: CameraFragment,
    private val params: CameraConfigurationParams
) : (Any) -> Unit {
    override fun invoke(receiver: Any) {
        // The stored value must be a String.
        fragment.cameraView.setHintBadAngles(fragment.paramValues[params.key] as String)
    }

}
