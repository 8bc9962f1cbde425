package io.gallero.sdk.ui_v2.document.components

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Sets the flag while more than one pointer is pressed in the current gesture and clears it when the gesture ends.
internal suspend fun AwaitPointerEventScope.awaitMultiTouchGesture(multiTouchGesture: MutableState<Boolean>) {
  // Initial pass and requireUnconsumed = false let this see the touches even when child handlers
  // consume them.
  awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)

  var startedMultiTouch = false
  try {
    do {
      val event = awaitPointerEvent(PointerEventPass.Initial)
      // Set at most once per gesture, so lifting one finger keeps the flag true until all pointers
      // are up.
      if (!startedMultiTouch) {
        val touchFingerNumber = event.changes.count { it.pressed }
        if (touchFingerNumber > 1) {
          startedMultiTouch = true
          multiTouchGesture.value = true
        }
      }
    } while (event.changes.any { it.pressed })
  } finally {
    // Also runs when the coroutine is cancelled mid-gesture.
    multiTouchGesture.value = false
  }
}
