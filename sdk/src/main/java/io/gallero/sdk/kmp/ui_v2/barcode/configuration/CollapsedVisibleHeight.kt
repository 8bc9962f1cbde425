/*
 * Two-value height setting serialized as its constant name, and fromJson throws
 * IllegalArgumentException for any other string.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class CollapsedVisibleHeight {
    SMALL, LARGE;

    fun toJson(): JsonPrimitive {
        return JsonPrimitive(name)
    }
	
	companion object {
		fun fromJson(json: String): CollapsedVisibleHeight {
			return valueOf(json)
		}
	}

}
