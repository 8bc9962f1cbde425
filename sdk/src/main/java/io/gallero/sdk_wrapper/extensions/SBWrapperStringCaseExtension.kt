package io.gallero.sdk_wrapper.extensions

/**
 * "BirthDate" → "BIRTH_DATE"; a name already in snake upper case stays as it is.
 */
fun String.toSnakeUpperCase(): String =
    replace(Regex("(?<=[a-z0-9])(?=[A-Z])"), "_").uppercase()

/**
 * "BIRTH_DATE" → "BirthDate".
 */
fun String.fromSnakeToUpperCamelCase(): String =
    split('_').filter { it.isNotEmpty() }.joinToString("") { part ->
        part.lowercase().replaceFirstChar { it.uppercaseChar() }
    }
