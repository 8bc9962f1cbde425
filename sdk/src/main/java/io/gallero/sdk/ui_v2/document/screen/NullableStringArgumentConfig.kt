package io.gallero.sdk.ui_v2.document.screen

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Given the builder of a navigation argument, mark it as nullable and of type String.
 */
internal object NullableStringArgumentConfig : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        // StringType supports nulls, so this argument may be null or omitted.
        navArgumentBuilder.nullable = true
        navArgumentBuilder.type = NavType.StringType
    }
}
