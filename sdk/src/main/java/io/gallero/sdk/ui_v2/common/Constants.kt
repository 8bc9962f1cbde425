/*
 * Shared UI timing and size values for the SDK's Compose screens; durations are in milliseconds
 * and sizes in dp.
 */
package io.gallero.sdk.ui_v2.common

import androidx.compose.ui.unit.dp

internal object Constants {

    object Ui {

        const val defaultDialogAppearanceDurationMs = 250

        /**
         * Declared Long while the other durations are Int, so code that mixes them needs a
         * conversion.
         */
        const val defaultClicksThrottleTimeMs = 300L

        val hintContentSize = 32.dp

        val bottomSheetCornerRadius = 10.dp

        val finderBaseInset = 16.dp

        val actionBarHeight = 56.dp

        val actionBarSheetPadding = 16.dp

        const val shimmerAnimationDurationMs = 1000

        val defaultCornerRadius = 4.dp

        val buttonMinHeight = 64.dp
    }
}
