package io.gallero.sdk.kmp.utils.extensions

/**
 * Converts a String to a file path candidate.
 * Accepts either raw paths or `file://` URIs and strips the scheme.
 *
 * @param pathPredicate optional filter to accept only specific file types
 */
public fun String?.toFilePathOrNull(
    pathPredicate: (String) -> Boolean = { true },
): String? {
    // Null input gives null, and trimming keeps surrounding whitespace out of the path.
    val raw = this?.trim() ?: return null
    val pathOrNull = raw.removePrefix("file://")
        .takeIf { it.isNotEmpty() && pathPredicate(it) }

    return pathOrNull
}

/**
 * Converts a String to a PDF file path candidate.
 * Accepts either raw paths or `file://` URIs and strips the scheme.
 */
public fun String?.toPdfFilePathOrNull(): String? =
    toFilePathOrNull { it.endsWith(".pdf", ignoreCase = true) }
