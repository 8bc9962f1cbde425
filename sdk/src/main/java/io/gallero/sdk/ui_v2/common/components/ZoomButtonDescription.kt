/*
 * Builds a semantics block that sets the given text as a zoom button's content description for
 * accessibility services.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

internal fun ZoomButtonDescription(accessibilityDescription: String): SemanticsPropertyReceiver.() -> Unit {
    return { contentDescription = accessibilityDescription }
}
