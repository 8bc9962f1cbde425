/*
 * Semantics block that sets the zoom button's test tag so UI tests can find it.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

internal val ZoomButtonTestTag: SemanticsPropertyReceiver.() -> Unit
    get() = { testTag = "ZOOM_BUTTON" }
