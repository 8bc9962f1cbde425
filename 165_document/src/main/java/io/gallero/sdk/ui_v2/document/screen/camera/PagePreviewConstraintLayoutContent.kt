/*
 * Composes the inside of a ConstraintLayout page preview button: a fixed 40×56 dp thumbnail box
 * and, when showPageCounter is set, a page-count badge constrained against it. Before any child is
 * emitted, it marks the content tracker, sets the composition source to Content if it is still
 * Unknown, and resets the scope. The thumbnail shows a Coil-loaded image only when previewUri is
 * non-null, and its semantics depend on whether any pages exist. After the children, a remembered
 * side effect built from scope, start, end and channel runs after every successful composition.
 * config must be a PagePreviewMode, or the casts throw ClassCastException.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.utils.GalleroImageUri
import io.gallero.sdk.ui_v2.common.utils.galleroImageFetcherFactory
import io.gallero.sdk.ui_v2.document.configuration.PagePreviewMode
import io.gallero.sdk.ui_v2.document.configuration.PreviewButton
import kotlinx.coroutines.channels.Channel
import kotlin.Unit

/**
 * Content of the page preview constraint layout: the thumbnail image with an optional page counter badge.
 */
@Composable
private fun PagePreviewConstraintLayoutContent(
    onClicked: () -> Unit,
    contentTracker: MutableState<Unit?>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit>,
    start: MutableState<Int?>,
    end: MutableState<Int?>,
    config: PreviewButton,
    pagesCount: Int,
    accessibilityString: String,
    enabled: Boolean,
    showPageCounter: Boolean,
    localAnimationMetadata: Map<Any?, AnimationMetadata>,
    previewUri: Uri?,
) {
    // Sets the tracker to a non-null value on each composition, so code reading it can tell this
    // content has been composed.
    contentTracker.value = Unit
    // Only an Unknown source is changed; a source that is already set is left untouched.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    // Clears the constraints and references from the previous pass, so createRefs below starts
    // from an empty scope on every composition.
    scope.reset()

    with(scope) {
        // Set up constraint references
        val (image, badge) = createRefs()

        // Thumbnail image with main properties
        Box(
            modifier = Modifier
                .size(40.dp, 56.dp)
                .constrainAs(image, imageConstraints())
                .onGloballyPositioned(imagePlacedListener(localAnimationMetadata))
                .clip(RoundedCornerShape(2.dp))
                .background((config as PagePreviewMode).imagePlaceholderColor.colorOrPalette())
                .border(1.dp, paletteColor { it.sbColorOutline }, RoundedCornerShape(2.dp))
                .then(
                    // if there are captured pages (capture results) - then we would describe the thumbnail image
                    if (pagesCount > 0) {
                        // Thumbnail semantics apply only when pagesCount > 0; with
                        // mergeDescendants false, the children are not folded into this node.
                        Modifier.semantics(
                            mergeDescendants = false,
                            properties = remember<SemanticsPropertyReceiver.() -> Unit>(accessibilityString) {
                                // Remembered with accessibilityString as the key, so the semantics
                                // block is rebuilt only when that text changes.
                                accessibilitySemanticsBlock(accessibilityString)
                            }
                        )
                    } else {
                        // With zero pages the thumbnail exposes no description, so the empty
                        // placeholder is not announced.
                        Modifier.clearAndSetSemantics { }
                    }
                )
                .clickable(
                    onClick = remember(onClicked) { { onClicked() } },
                    enabled = enabled,
                    role = Role.Button
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // When previewUri is null, the box shows only its placeholder colour and border.
            previewUri?.let {
                val context = LocalContext.current
                // Decodes at 240×336, six times 40×56, so the image keeps the box's aspect ratio
                // before Crop fills it; the fetcher factory is registered for GalleroImageUri,
                // which is the data type passed here.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(GalleroImageUri(previewUri = it))
                        .crossfade(true)
                        .fetcherFactory(galleroImageFetcherFactory(), GalleroImageUri::class.java)
                        .size(240, 336)
                        .build(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }

        // Badge element (counter element)
        if (showPageCounter) {
            // Badge constraints are recomputed only when the image reference changes.
            Badge(
                modifier = Modifier.constrainAs(badge, remember(image) { badgeConstraints(image) }),
                config = (config as PagePreviewMode).pageCounter,
                pagesCount = pagesCount
            )
        }
    }

    // The keys are only scope and channel, so the remembered effect keeps the start and end state
    // objects it first received; SideEffect then runs it after each successful recomposition.
    val state = remember(scope, channel) { constraintLayoutSideEffect(scope, start, end, channel) }
    SideEffect(state)
}
