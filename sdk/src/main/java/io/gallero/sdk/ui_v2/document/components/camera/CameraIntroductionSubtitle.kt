/*
 * Renders the intro subtitle as full-width, centred text whose content, colour and shadowed style
 * all come from the configuration's subtitle entry.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue
import io.gallero.sdk.ui_v2.document.configuration.IntroductionScreenConfiguration

internal class CameraIntroductionSubtitle(private val config: IntroductionScreenConfiguration) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The typography is read from LocalGalleroTheme at composition, so the h2 style follows
        // the theme provided above this item, with the subtitle's shadow added.
        Text(
            text = config.subtitle.textValue(),
            modifier = Modifier.fillMaxWidth(),
            color = config.subtitle.color.colorOrPalette(),
            textAlign = TextAlign.Center,
            style = LocalGalleroTheme.current.typography.h2.withShadow(config.subtitle)
        )
    }
}
