/*
 * Holds a composable lambda that shows the document data extractor introduction dialog already
 * visible, using a default intro screen configuration with its title text replaced and an empty
 * callback.
 */
package io.gallero.sdk.ui_v2.documentdata.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import io.gallero.sdk.ui_v2.documentdata.configuration.DocumentDataExtractorIntroScreenConfiguration

/**
 * The lambda lives in an object field, so all uses share one instance, while its visibility state
 * and callback are remembered per composition.
 */
internal object `ComposableSingletons$IntroductionDialogKt` {

    // Sample content showing the introduction dialog with a long title text.
    val `lambda$-232216786`: @Composable () -> Unit = {
        val show = remember { mutableStateOf(true) }
        val config = DocumentDataExtractorIntroScreenConfiguration()
        config.title.text = "LOOOOOOTEXT"
        DocumentDataExtractorIntroductionDialog(show, config, remember { {} })
    }
}
