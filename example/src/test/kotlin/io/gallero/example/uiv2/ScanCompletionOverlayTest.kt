/*
 * Composes two ScanCompletionOverlay configurations side by side and checks by text which of their
 * messages appear.
 */
package io.gallero.example.uiv2

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import io.gallero.sdk.ui_v2.common.ScanCompletionOverlay
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.components.ScanCompletionOverlay
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The overlay a screen shows once a scan completed: its animated mark and its message, or no message when hidden. */
@RunWith(RobolectricTestRunner::class)
class ScanCompletionOverlayTest {

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun theMessageShowsOnlyWhenVisible() {
        val shown = ScanCompletionOverlay(message = StyledText(text = "Scanned", color = GalleroColor("#FFFFFF", false)))
        // visible = false on the StyledText is the only difference that should remove this
        // message.
        val hidden = ScanCompletionOverlay(message = StyledText(visible = false, text = "Hidden", color = GalleroColor("#FFFFFF", false)))
        compose.setContent {
            ScanCompletionOverlay(config = shown)
            // Setting showWarning on the hidden one does not make its message appear.
            ScanCompletionOverlay(config = hidden, showWarning = true)
        }
        compose.onNodeWithText("Scanned").assertExists()
        compose.onNodeWithText("Hidden").assertDoesNotExist()
    }
}
