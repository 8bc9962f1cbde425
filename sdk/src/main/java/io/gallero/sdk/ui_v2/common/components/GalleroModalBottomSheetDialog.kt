package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import io.gallero.sdk.ui_v2.common.theme.paletteColor

/**
 * A custom ModalBottomSheet to select sheet options and more.
 *
 * Exposes a [scrimColor] param to configure the color used to show the behind content.
 * [sheetColor] is also exposed to personalize the color of the sheet displayed on top of the content.
 *
 * The sheet content height is limited to the available height minus the top padding of the system bars.
 *
 * @param showDialog Boolean state controlling whether the bottom sheet is visible
 * @param lockState Boolean state to prevent sheet from being dismissed
 * @param defaultExpandedValue Initial state of the sheet (expanded or partially expanded)
 * @param sheetShape Shape applied to the top corners of the sheet
 * @param windowInsets Insets configuration for system UI elements
 * @param sheetMaxWidth Maximum width of the sheet on large screens
 * @param scrimColor Background scrim color drawn behind the sheet
 * @param sheetColor Color of the sheet container
 * @param onDismiss Callback invoked when the sheet is requested to dismiss
 * @param content Composable content to be displayed inside the sheet
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleroModalBottomSheetDialog(
    showDialog: State<Boolean>,
    lockState: State<Boolean> = mutableStateOf(false),
    defaultExpandedValue: SheetValue = SheetValue.Expanded,
    sheetShape: Shape = RoundedCornerShape(
        topEnd = 20.dp,
        topStart = 20.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    ),
    windowInsets: WindowInsets = WindowInsets(
        top = 0.dp,
        right = 0.dp,
        bottom = 0.dp,
        left = 0.dp,
    ),
    sheetMaxWidth: Dp = 500.dp,
    scrimColor: Color = Color.Black.copy(alpha = 0.5f),
    sheetColor: Color = Color.White,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Nothing is composed while hidden, so the remembered sheet state is dropped and each new show
    // starts again from the initial value.
    if (!showDialog.value) {
        return
    }
    // While [lockState] is true, every sheet state change is rejected.
    val confirmValueChange: (SheetValue) -> Boolean = remember {
        { _ -> !lockState.value }
    }
    // The partially expanded stop is skipped only when the default is Expanded. Any other default
    // keeps the half-height state reachable.
    val sheetState: SheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = defaultExpandedValue == SheetValue.Expanded,
        confirmValueChange = confirmValueChange,
    )
    BoxWithConstraints {
        // Keeps the sheet below the status bar. For example, 800dp of available height with a 24dp
        // top inset gives a 776dp cap.
        val dialogMaxHeight =
            this@BoxWithConstraints.maxHeight -
                WindowInsets.systemBars.asPaddingValues().calculateTopPadding()

        val scope = androidx.compose.runtime.rememberCoroutineScope()
        // Hides the sheet first and reports the dismissal once it is no longer visible.
        val animateToDismiss: () -> Unit = {
            if (confirmValueChange(SheetValue.Hidden)) {
                // Reports dismissal only when the sheet actually ended up hidden, so an
                // interrupted or cancelled hide never calls onDismiss while the sheet is still
                // showing.
                scope.launch { sheetState.hide() }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            }
        }
        Scrim(
            color = scrimColor,
            onDismissRequest = animateToDismiss,
            visible = sheetState.targetValue != SheetValue.Hidden,
        )
        ModalBottomSheet(
            onDismissRequest = onDismiss,
            modifier = Modifier.wrapContentHeight(),
            sheetState = sheetState,
            sheetMaxWidth = sheetMaxWidth,
            shape = sheetShape,
            containerColor = sheetColor,
            scrimColor = Color.Transparent, // Leave transparent it's configured in the scrim above
            dragHandle = { BottomSheetRow() },
            contentWindowInsets = { windowInsets },
            properties = ModalBottomSheetDefaults.properties(),
        ) {
            // Long content is limited to the height computed above instead of growing past it.
            Box(modifier = Modifier.heightIn(max = dialogMaxHeight)) {
                content()
            }
        }
    }
}

@Composable
private fun Scrim(
    color: Color,
    onDismissRequest: () -> Unit,
    visible: Boolean,
) {
    // An unspecified color draws no scrim at all, which also removes tap-outside dismissal.
    if (color != Color.Unspecified) {
        // Animates between 0 and 1 and scales the color's own alpha. The default 0.5 black fades
        // from clear to half opacity.
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween(),
        )
        // Taps are caught only while the scrim is visible. A fading scrim lets touches through,
        // and clearing semantics keeps the scrim out of the accessibility tree.
        val dismissSheet = if (visible) {
            Modifier
                .pointerInput(onDismissRequest) {
                    detectTapGestures(onTap = { onDismissRequest() })
                }
                .clearAndSetSemantics {}
        } else {
            Modifier
        }
        Canvas(Modifier.fillMaxSize().then(dismissSheet)) {
            drawRect(color = color, alpha = alpha)
        }
    }
}

@Composable
fun BottomSheetHandle(
    color: Color = paletteColor { sbColorOutline },
) {
    Surface(
        modifier = Modifier
            .height(4.dp)
            .width(33.dp),
        shape = RoundedCornerShape(2.dp),
        color = color,
    ) {}
}

@Composable
fun BottomSheetRow(
    color: Color = paletteColor { sbColorOutline },
) {
    // The 14dp row centers the 4dp handle, leaving 5dp above and below.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(14.dp),
        contentAlignment = Alignment.Center,
    ) {
        BottomSheetHandle(color = color)
    }
}
