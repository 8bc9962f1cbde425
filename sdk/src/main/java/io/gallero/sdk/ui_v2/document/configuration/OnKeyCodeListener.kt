package io.gallero.sdk.ui_v2.document.configuration

import android.view.KeyEvent
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Side effect to be fired on hardware keyboard press.
 * @param onKeyCode event callback. Should return bool result for whether the event was accepted
 */
@StabilityInferred(parameters = 1)
class OnKeyCodeListener(val onKeyCode: (KeyEvent) -> Boolean = { false })
