package io.gallero.sdk.ui_v2.document.configuration

// Collects every String field of the localization, keyed by field name.
fun DocumentScannerTextLocalization.mappedStrings() = mutableMapOf<String, String>().also { map ->
    DocumentScannerTextLocalization::class.java.declaredFields.onEach { field ->
        field.isAccessible = true
        // Only String-typed fields are collected; fields of any other type are skipped.
        if (field.type == String::class.java) {
            // A field holding null makes this cast throw.
            map[field.name] = field.get(this) as String
        }
        // Access is switched back off after each read.
        field.isAccessible = false
    }
}

// Collects every String field of the localization, keyed by field name.
fun CroppingTextLocalization.mappedStrings() = mutableMapOf<String, String>().also { map ->
    CroppingTextLocalization::class.java.declaredFields.onEach { field ->
        field.isAccessible = true
        if (field.type == String::class.java) {
            map[field.name] = field.get(this) as String
        }
        field.isAccessible = false
    }
}
