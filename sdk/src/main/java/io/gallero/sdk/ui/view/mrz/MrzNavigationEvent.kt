/*
 * Navigation event that carries a confirmed MRZ recognition result out of the camera screen.
 */
package io.gallero.sdk.ui.view.mrz

import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.ui.utils.Event

sealed class MrzNavigationEvent : Event {
    data class MrzScanned(val mrzRecognitionResult: MRZRecognitionResult) : MrzNavigationEvent()
}
