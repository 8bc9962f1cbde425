/*
 * Lists three levels of user-guidance visibility, each stored in JSON by its constant name.
 */
package io.gallero.sdk.kmp.ui_v2.document.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class UserGuidanceVisibility {
    ENABLED,
    AUTO_CAPTURE_ONLY,
    DISABLED;

    companion object {
        /**
         * valueOf matches case-sensitively and throws for unknown names.
         */
        fun fromJson(json: String): UserGuidanceVisibility = UserGuidanceVisibility.valueOf(json)
    }

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
}
