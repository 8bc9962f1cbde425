// The helper hash code of the constraint scope is only published for inlined layout code.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.galleroImageFetcherFactory
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.document.configuration.PagePreviewMode

/**
 * Builds a page preview thumbnail, and optionally a page counter badge, inside a
 * ConstraintLayoutScope passed in by the caller, then reports through onHelpersChanged when the
 * scope's helpers changed during this pass.
 */
@Composable
internal fun PagePreviewConstraintContent(
    previewUri: Uri?,
    pagesCount: Int,
    accessibilityString: String,
    enabled: Boolean,
    config: PagePreviewMode,
    onClicked: () -> Unit,
    contentTracker: MutableState<Unit>,
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    showPageCounter: Boolean,
    localAnimationMetadata: MutableMap<String, Rect>
) {
    // This state is written on every composition, so anything that reads contentTracker sees a
    // write each time this constraint content recomposes.
    contentTracker.value = Unit
    // The hash is captured before reset so the check at the end can tell whether this pass
    // produced different helpers than the last one.
    val previousHelpersHashCode = scope.helpersHashCode
    // Reset clears the references left by the previous composition, so createRefs starts from an
    // empty scope each time.
    scope.reset()
    with(scope) {
        // Both references are created on every pass, even when the badge is hidden.
        val (previewRef, badgeReference) = createRefs()

        // Order matters: window bounds are stored under the "pagePreview" key on each layout pass,
        // before clipping; clip comes before background and border so the fill stays inside the
        // rounded corners; clickable is applied last.
        val previewSurface = Modifier
            .size(width = 40.dp, height = 56.dp)
            .constrainAs(previewRef) {
                // The thumbnail sits 8dp in from the parent's top and start edges.
                top.linkTo(parent.top, margin = 8.dp)
                start.linkTo(parent.start, margin = 8.dp)
            }
            .onGloballyPositioned { coordinates ->
                localAnimationMetadata["pagePreview"] = coordinates.boundsInWindow()
            }
            .clip(RoundedCornerShape(2.dp))
            .then(
                Modifier
                    .background(
                        color = config.imagePlaceholderColor.colorOrPalette(),
                    )
                    .border(
                        width = 1.dp,
                        color = paletteColor { it.sbColorOutline },
                        shape = RoundedCornerShape(2.dp)
                    )
            )
            .then(
                if (pagesCount > 0) {
                    // When at least one page exists, the accessibility string becomes the
                    // thumbnail's description, and descendants are not merged.
                    Modifier.semantics(mergeDescendants = false) {
                        contentDescription = accessibilityString
                    }
                } else {
                    // When pagesCount is zero or negative, the semantics are cleared so that the
                    // empty placeholder gets no description.
                    Modifier
                        .clearAndSetSemantics {}
                }
            )
            .clickable(
                enabled = enabled,
                onClick = onClicked,
                role = Role.Button,
            )

        Box(
            modifier = previewSurface,
            contentAlignment = Alignment.TopStart,
            content = {
                if (previewUri != null) {
                    // The image is loaded only when a URI is present; otherwise only the
                    // placeholder background shows. The 240x336 request keeps the 40:56 shape,
                    // since 240/40 and 336/56 both equal 6, and Crop fills the box.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(GalleroImageUri(previewUri))
                            .crossfade(true)
                            .fetcherFactory<GalleroImageUri>(galleroImageFetcherFactory())
                            .size(240, 336)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
        )

        // When shown, the badge receives pagesCount unchanged, including zero.
        if (showPageCounter) {
            Badge(
                modifier = Modifier
                    .constrainAs(badgeReference) {
                        // The negative margins push the badge 8dp past the thumbnail's top-end
                        // corner so that it overlaps the corner.
                        top.linkTo(previewRef.top, margin = (-8).dp)
                        end.linkTo(previewRef.end, margin = (-8).dp)
                    },
                config = config.pageCounter,
                number = pagesCount,
            )
        }
    }
    // SideEffect runs onHelpersChanged only after this composition is applied, so the callback
    // never fires in the middle of composing.
    if (scope.helpersHashCode != previousHelpersHashCode) {
        SideEffect(onHelpersChanged)
    }
}
