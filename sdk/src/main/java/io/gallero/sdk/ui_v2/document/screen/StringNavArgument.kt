/*
 * Argument builder that sets a navigation argument's type to string.
 */
package io.gallero.sdk.ui_v2.document.screen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal val StringNavArgument: NavArgumentBuilder.() -> Unit = { type = NavType.StringType }
