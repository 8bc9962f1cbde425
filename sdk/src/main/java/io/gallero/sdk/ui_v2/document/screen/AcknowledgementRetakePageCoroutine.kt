package io.gallero.sdk.ui_v2.document.screen

/**
 * Handles the retake page event in the acknowledgement screen.
 *
 * Pops the navigation back stack, if a navigation controller is available.
 */
internal suspend fun DocumentScannerHostViewModel.acknowledgementRetakePageCoroutine() {
    // When navController() returns null this does nothing, and the popBackStack result is ignored.
    navController()?.popBackStack()
}
