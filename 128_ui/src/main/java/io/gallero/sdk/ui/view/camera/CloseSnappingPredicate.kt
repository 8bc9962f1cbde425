/*
 * Matches only CameraPresenter.CloseSnapping instances, so null never matches.
 */
package io.gallero.sdk.ui.view.camera

import fj.F

internal object CloseSnappingPredicate : F<Any?, Boolean> {
    override fun f(e: Any?): Boolean {
        return e is CameraPresenter.CloseSnapping
    }
}
