package io.gallero.sdk.core.payformscanner

import android.graphics.PointF

/** The pre-check of a frame: the form found on it, or null when nothing form-like was found. */
class DetectionResult(val form: Form?)

/**
 * A form found on a frame: its polygon in relative (0..1) frame coordinates, and whether it holds
 * what a pay form needs to be recognized.
 */
class Form(val polygon: List<PointF>, private val valid: Boolean) {
    fun isValid(): Boolean = valid
}
