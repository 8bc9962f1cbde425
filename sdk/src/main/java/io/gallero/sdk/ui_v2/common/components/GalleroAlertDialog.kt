/*
 * Renders an alert dialog card in Compose from a GalleroAlertDialog configuration and routes
 * button clicks to caller lambdas. GalleroAlert hands the config to DialogSkeleton, which lays out
 * a padded top section, a 1dp divider and a bottom button zone. Both zones come in as lambdas that
 * receive the modifier the skeleton builds for them. ButtonsSection picks a stacked three-button
 * column or a two-button row from the action button's visible flag. Two previews at the end share
 * one mutable config object.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * The title is cut with an ellipsis after this many lines; the subtitle limit below works the same
 * way with 5.
 */
private const val dialogTitleMaxLines = 2

private const val dialogSubtitleMaxLines = 5

private val dialogPadding = 16.dp

/**
 * Used as the minimum height of the bottom zone, applied before the 16dp padding. Two 48dp buttons
 * in a row already need 48 + 32 = 80dp, so this minimum only takes effect if the content is
 * shorter.
 */
private val bottomZoneHeight = 72.dp

private val bottomZoneDividerHeight = 1.dp

private val titleSubtitleSpacer = 6.dp

private val buttonSpacer = 8.dp

private val buttonHeight = 48.dp

/**
 * Clips the whole dialog column, so the divider and button backgrounds are cut to the same rounded
 * corners.
 */
private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * GalleroAlert
 *
 * Shows three stacked buttons when the action button is visible, otherwise two buttons in a row.
 *
 * @param modifier allows to customize how default Composable is displayed on the screen
 * @param config styling and text for the Alert
 * @param okClick invoked on click of positive button
 * @param actionClick invoked on click of action button
 * @param cancelClick invoked on click of negative button
 *
 * @see ButtonConfiguration
 * @see GalleroAlertDialog
 */
@Composable
fun GalleroAlert(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit = {},
    cancelClick: () -> Unit,
) {
    // The caller's modifier is always followed by fillMaxWidth, so the dialog spans the full
    // available width even when a custom modifier is passed.
    DialogSkeleton(
        modifier = modifier.fillMaxWidth(),
        cancelButton = config.cancelButton,
        okButton = config.okButton,
        topContent = { topSectionModifier ->
            TopSection(
                modifier = topSectionModifier,
                config = config,
            )
        },
        bottomContent = { buttonsModifier ->
            ButtonsSection(
                modifier = buttonsModifier,
                config = config,
                okClick = okClick,
                actionClick = actionClick,
                cancelClick = cancelClick,
            )
        },
        dividerColor = config.dividerColor,
    )
}

/**
 * Chooses the layout from the action button alone: if actionButton.visible is true, all three
 * buttons are laid out vertically; otherwise only cancel and ok are laid out side by side.
 */
@Composable
private fun ButtonsSection(
    modifier: Modifier,
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit,
) {
    if (config.actionButton.visible)
        ThreeButtonsSection(
            modifier = modifier,
            config = config,
            okClick = okClick,
            actionClick = actionClick,
            cancelClick = cancelClick
        )
    else TwoButtonsSection(
        modifier = modifier,
        config = config,
        submitClick = okClick,
        closeClick = cancelClick,
    )
}

@Composable
private fun ThreeButtonsSection(
    modifier: Modifier,
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit,
) {
    // The buttons are stacked in order ok, action, cancel. Each takes the full width at 48dp with
    // 8dp gaps, so the content height is 3 × 48 + 2 × 8 = 160dp.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The test tags number the buttons by position, not by role, so tests that look them up
        // depend on this order.
        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics { testTag = "threeButtonsSemantics1" },
            config = config.okButton,
            onClick = okClick,
        )

        Spacer(Modifier.height(buttonSpacer))

        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics { testTag = "threeButtonsSemantics2" },
            config = config.actionButton,
            onClick = actionClick,
        )

        Spacer(Modifier.height(buttonSpacer))

        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics { testTag = "threeButtonsSemantics3" },
            config = config.cancelButton,
            onClick = cancelClick,
        )
    }
}

@Composable
private fun TwoButtonsSection(
    modifier: Modifier,
    config: GalleroAlertDialog,
    submitClick: () -> Unit,
    closeClick: () -> Unit,
) {
    // Cancel is placed on the left and ok on the right, which reverses the vertical order used by
    // the three-button layout.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) on both buttons splits the row width left after the 8dp spacer equally
        // between them.
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics { testTag = "twoButtonsSemantics1" },
            config = config.cancelButton,
            onClick = closeClick,
        )
        Spacer(Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics { testTag = "twoButtonsSemantics2" },
            config = config.okButton,
            onClick = submitClick,
        )
    }
}

@Composable
private fun TopSection(
    modifier: Modifier,
    config: GalleroAlertDialog,
) {
    // Title and subtitle are each shown only when their visible flag is set; hidden ones take no
    // space.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (config.title.visible) {
            val title = config.title.textValue()
            // Text is centered and uses the subtitle2 style, with a shadow derived from the title
            // config through withShadow.
            Text(
                modifier = Modifier.semantics {
                    traversalIndex = 0f // Set traversal index to 0 for the title
                    // Marks the title as focused in the semantics tree and sets its description to
                    // the same text that is displayed.
                    this.focused = true
                    this.contentDescription = title
                },
                text = title,
                color = config.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines,
                style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.title),
            )
        }

        // This 6dp gap is added unconditionally, so it stays even when the title or the subtitle
        // is hidden.
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))

        // The subtitle uses the body2 style and allows up to 5 lines before the ellipsis.
        if (config.subtitle.visible) {
            val subtitle = config.subtitle.textValue()
            Text(
                modifier = Modifier.semantics {
                    traversalIndex = 0.1f // Subtitle is read after the title
                    this.contentDescription = subtitle
                },
                text = subtitle,
                color = config.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogSubtitleMaxLines,
                style = LocalGalleroTheme.current.typography.body2.withShadow(config.subtitle),
            )
        }
    }
}

/**
 * Takes only the cancel and ok configurations to decide whether a bottom zone exists. The action
 * button does not count, so an action-only dialog shows just the top section.
 */
@Composable
private fun DialogSkeleton(
    modifier: Modifier = Modifier,
    cancelButton: ButtonConfiguration,
    okButton: ButtonConfiguration,
    topContent: @Composable (Modifier) -> Unit,
    bottomContent: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor,
) {
    // Column is inline, so the early return below leaves DialogSkeleton after the top content has
    // been emitted, skipping the divider and buttons.
    Column(
        modifier = modifier.clip(roundedCornersShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The top zone gets full width plus 16dp padding on every side.
        topContent(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding)
        )

        // No bottom zone when neither ok nor cancel button is visible
        if (!cancelButton.visible && !okButton.visible) return

        // A 1dp full-width line coloured from dividerColor separates the text zone from the
        // buttons.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(bottomZoneDividerHeight)
                .background(dividerColor.colorOrPalette())
        )

        bottomContent(
            Modifier
                .heightIn(bottomZoneHeight)
                .fillMaxWidth()
                .padding(dialogPadding)
        )
    }
}

/**
 * The preview config starts from GalleroAlertDialog.default() and switches the action and cancel
 * buttons on with black foreground colours, so by default it exercises the three-button layout.
 */
private val dialogConfig = GalleroAlertDialog.default().apply {
    title.text = "Alert title?"
    okButton.text = "Yes, alert title"
    this.actionButton.apply {
        visible = true
        text = "Alert and rofl, lol"
        foreground.color = GalleroColor(Color.Black)
    }
    this.cancelButton.apply {
        text = "Cancel"
        visible = true
        foreground.color = GalleroColor(Color.Black)
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewThreeButtonAlert() {
    GalleroAlert(
        config = dialogConfig,
        okClick = { },
        cancelClick = { },
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewTwoButtonAlert() {
    // This preview sets actionButton.visible to false on the shared dialogConfig object before
    // rendering, which switches GalleroAlert to the two-button row.
    dialogConfig.actionButton.visible = false
    GalleroAlert(
        config = dialogConfig,
        okClick = { },
        cancelClick = { },
    )
}
