package io.gallero.sdk.ui_v2.document.screen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Given the builder of a navigation argument, set its type to String.
 */
internal object StringArgumentConfig : (NavArgumentBuilder) -> Unit {
    /**
     * Nullability stays at its default of false, so null is rejected.
     */
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.StringType
    }
}
