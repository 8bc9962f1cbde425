/*
 * Predicate that is true only for CameraPresenter.CloseSnapping events and false for null.
 */
package io.gallero.sdk.ui.view.camera

import fj.F

internal object CloseSnappingFilter : F<Any?, Boolean> {
    override fun f(event: Any?): Boolean {
        return event is CameraPresenter.CloseSnapping
    }

}
