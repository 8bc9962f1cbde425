/*
 * Holds a composable lambda that shows the check introduction dialog with a new intro-screen
 * configuration whose title is set to fixed text, visible at first and doing nothing on confirm.
 */
package io.gallero.sdk.ui_v2.check.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerIntroScreenConfiguration

internal val introductionDialogLambda: @Composable () -> Unit = {
    val isDialogShownState = remember {
        // Remembered so the shown flag passed to the dialog survives recomposition instead of
        // resetting to true.
        mutableStateOf(true)
    }
    val configuration = CheckScannerIntroScreenConfiguration().apply {
        title.setText("LOOOOOOTEXT")
    }
    CheckIntroductionDialog(
        isDialogShownState = isDialogShownState,
        configuration = configuration,
        onConfirmClick = {},
    )
}
