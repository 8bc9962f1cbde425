/*
 * Builds semantics blocks that give the manual count minus, edit and plus controls fixed test
 * tags, plus a no-op text callback for previews. Each block sets a tag and exposes tags as
 * resource IDs, so UI Automator tests can find the nodes.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

// Test-tag semantics helpers for the barcode list item counter buttons and the empty text
// callbacks used by the barcode list cell previews.

@OptIn(ExperimentalComposeUiApi::class)
private val manualCountMinusButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "MANUAL_COUNT_MINUS_BUTTON"
    testTagsAsResourceId = true
}

/**
 * The opt-in is needed because testTagsAsResourceId is an experimental Compose API.
 */
@OptIn(ExperimentalComposeUiApi::class)
private val manualCountEditButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "MANUAL_COUNT_EDIT_BUTTON"
    testTagsAsResourceId = true
}

/**
 * Tests find these controls by the tag strings, so renaming a tag breaks those lookups.
 */
@OptIn(ExperimentalComposeUiApi::class)
private val manualCountPlusButtonSemantics: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "MANUAL_COUNT_PLUS_BUTTON"
    testTagsAsResourceId = true
}

// Preview callback that ignores the barcode text it receives.
private val previewTextCallback: (String) -> Unit = {}
