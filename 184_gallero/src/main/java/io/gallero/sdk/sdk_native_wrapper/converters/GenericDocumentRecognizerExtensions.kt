/*
 * Builds nested maps from recognized generic documents. Each map holds the type names, the
 * confidence, one entry per field that has data, and one nested map per child, keyed by the type
 * name in camelCase. A list of result wrappers is first resolved through the SDK's result
 * repositories with getResultAndErase.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues
import io.gallero.sdk.ui.result.ResultWrapper
import java.util.ArrayList
import java.util.Locale

// MARK: - Entity Extensions

fun GenericDocument.Type.toJson(): JsonMap {
    return mapOf(
        "name" to name,
        "fullName" to fullName,
        "normalizedName" to normalizedName
    )
}

fun Field.toJson(): JsonMap? {
    val valueMap = mapOfNonNullValues(
        "text" to value?.text,
        "confidence" to value?.confidence
    ).takeIf { it.isNotEmpty() }

    return mapOfNonNullValues(
        "value" to valueMap,
        "validationStatus" to validationStatus?.name
    ).ifEmpty { return null }
}

fun GenericDocument.toJson(): JsonMap {
    val result = mutableMapOf<String, Any?>().apply {
        put("type", type.toJson())
        put("confidence", confidence)
    }

    fields.forEach { field ->
        field.toJson()?.let {
            result[field.type.name.genericDocumentCamelCaseKeyTransform()] = it
        }
    }

    // Children are written after fields, so a child whose transformed name matches a field's name
    // replaces that field.
    children.forEach { child ->
        result[child.type.name.genericDocumentCamelCaseKeyTransform()] = child.toJson()
    }

    return result
}

private fun List<ResultWrapper<GenericDocument>>.extractDocuments(): List<GenericDocument> {
    return this.mapNotNull { wrapper ->
        val repository = SBNWOperations.internalSdk.resultRepositoryForClass(wrapper.clazz)
        // Wrappers whose repository gives null are dropped by mapNotNull.
        repository.getResultAndErase(wrapper.resultId) as GenericDocument?
    }
}

fun List<ResultWrapper<GenericDocument>>?.toJson(): JsonMap {
    if (this == null) {
        return emptyMap()
    }
    val documents = this.extractDocuments().map { it.toJson() }
    return mapOf("documents" to documents)
}

// Splits the name into words at capital letters (keeping runs of capitals together)
// and joins them again with the first word in lower case.
private fun String.genericDocumentCamelCaseKeyTransform(): String {
    val words = ArrayList<String>()
    var wordStart = 0
    var lastCapIndex = 0

    fun append(index: Int) {
        // When a run of capitals is followed by lower case, the run's last capital starts the next
        // word, so "MRZCheck" splits into "MRZ" and "Check". A capital at the very end of the
        // string stays in its run.
        if (lastCapIndex in (wordStart + 1) until index && lastCapIndex != length - 1) {
            words += substring(wordStart, lastCapIndex)
            wordStart = lastCapIndex
        }
        words += substring(wordStart, index)
        wordStart = index
    }

    for (i in indices) {
        if (!this[i].isLowerCase()) {
            if (i - lastCapIndex > 1) {
                append(i)
            }
            lastCapIndex = i
        }
    }
    if (wordStart < length) {
        append(length)
    }
    // Only the first word is lowered, so "MRZCheck" gives "mrzCheck" and "DateOfBirth" gives
    // "dateOfBirth".
    words[0] = words[0].lowercase(Locale.ROOT)
    return words.joinToString("")
}
