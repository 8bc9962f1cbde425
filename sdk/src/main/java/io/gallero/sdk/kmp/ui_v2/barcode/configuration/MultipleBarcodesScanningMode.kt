/*
 * Two scanning modes, written to and read from JSON by constant name.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import kotlinx.serialization.json.JsonPrimitive

enum class MultipleBarcodesScanningMode {
    
    COUNTING,
    
    UNIQUE;

    
    fun toJson(): JsonPrimitive {
       return JsonPrimitive(name)
    }

    companion object {
        
        /**
         * Needs the exact constant name; any other string throws.
         */
        fun fromJson(json: String): MultipleBarcodesScanningMode {
            return valueOf(json)
        }
    }
}
