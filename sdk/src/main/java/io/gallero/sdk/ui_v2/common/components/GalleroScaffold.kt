package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The frame of a scanning screen: the top bar, the screen's content below it (or under it, when
 * [overlayContentWithTopBar] is set, e.g. for a transparent bar) and the floating action content
 * (the camera's action bar) over the content's bottom, [bottomContentPadding] above the screen's edge.
 */
@Composable
fun GalleroScaffold(
    modifier: Modifier = Modifier,
    topBarContent: @Composable () -> Unit = {},
    overlayContentWithTopBar: Boolean = false,
    fabContent: @Composable () -> Unit = {},
    fabPosition: FabPosition = FabPosition.Center,
    topContentPadding: Dp = 0.dp,
    bottomContentPadding: Dp = 0.dp,
    elevation: Dp = 0.dp,
    backgroundColor: Color = Color.Transparent,
    bottomBarContent: @Composable () -> Unit = {},
) {
    Box(modifier = modifier.background(backgroundColor)) {
        if (overlayContentWithTopBar) {
            Box(Modifier.fillMaxSize()) { bottomBarContent() }
            Box(Modifier.fillMaxWidth().shadow(elevation)) { topBarContent() }
        } else {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.fillMaxWidth().shadow(elevation)) { topBarContent() }
                Box(Modifier.fillMaxWidth().weight(1f).padding(top = topContentPadding)) { bottomBarContent() }
            }
        }
        val fabAlignment = when (fabPosition) {
            FabPosition.End -> Alignment.BottomEnd
            else -> Alignment.BottomCenter
        }
        Box(Modifier.align(fabAlignment).padding(bottom = bottomContentPadding)) { fabContent() }
    }
}
