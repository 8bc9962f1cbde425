/*
 * Builds nested maps from generic document results for the plugin. The list extension fetches each
 * wrapper's result from the SDK result repository and converts each document. A document becomes
 * its type and confidence, plus every field whose map is not empty and every child document, keyed
 * by a camel-case form of the type name.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.extensions.mapOfNonNullValues
import io.gallero.sdk.ui.result.ResultWrapper

/**
 * Converts Generic document results to map of values required by plugin
 */
fun List<ResultWrapper<GenericDocument>>?.toJson(): Map<String, Any?> {
    if (this == null) {
        return emptyMap()
    }

    // A null list gives an empty map, but an empty list gives a map whose "documents" is an empty
    // list.
    val documents = extractDocuments(this).map { it.toJson() }

    return mapOf("documents" to documents)
}

internal fun GenericDocument.toJson(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>(
        "type" to this.type.toJson(),
        "confidence" to this.confidence,
    )

    this.fields.forEach {
        val field = it.toJson()
        if (field != null) {
            map.put(genericDocumentCamelCaseKeyTransform(it.type.name), field)
        }
    }

    this.children.forEach {
        // Children use the same keys as fields, so a child whose key matches a field or an earlier
        // entry overwrites it.
        map.put(genericDocumentCamelCaseKeyTransform(it.type.name), it.toJson())
    }

    return map
}

internal fun Field.toJson(): Map<String, Any?>? {
    // value of type OCRResult
    val value = this.value?.let {
        mapOfNonNullValues(
            "text" to it.text,
            "confidence" to it.confidence,
        )
    }?.ifEmpty { null }

    // A field with neither a value nor a validation status becomes null, and toJson on the
    // document then leaves it out.
    return mapOfNonNullValues(
        "value" to value?.ifEmpty { null },
        "validationStatus" to this.validationStatus?.name,
    ).ifEmpty { null }
}

internal fun GenericDocument.Type.toJson() = mapOf(
    "name" to this.name,
    "fullName" to this.fullName,
    "normalizedName" to this.normalizedName,
)

private fun extractDocuments(wrappers: List<ResultWrapper<GenericDocument>>): List<GenericDocument> {
    return wrappers.mapNotNull {
        val resultRepository = SBNWOperations.internalSdk.resultRepositoryForClass(it.clazz)
        // Null results are dropped by mapNotNull. The cast throws if the stored result is not a
        // GenericDocument.
        resultRepository.getResultAndErase(it.resultId) as GenericDocument?
    }
}


/**
 * Splits the key where a non-lowercase character follows lowercase ones, then lowercases the first
 * word. For example, "DateOfBirth" gives "Date", "Of", "Birth", which becomes "dateOfBirth".
 * Digits and other non-lowercase characters count as capitals. An empty key leaves words empty, so
 * words[0] throws.
 */
private fun genericDocumentCamelCaseKeyTransform(key: String): String {
    val words = mutableListOf<String>()
    var wordStart = 0
    var lastCapIndex = 0

    fun String.append(index: Int) {
        // A run of capitals is split before its last capital, so that capital starts the next
        // word. For example, "IDNumber" gives "ID" and "Number", which becomes "idNumber". No
        // split happens when the run ends the string.
        if (wordStart + 1 <= lastCapIndex && lastCapIndex < index && lastCapIndex != length - 1) {
            words.add(substring(wordStart, lastCapIndex))
            wordStart = lastCapIndex
        }
        words.add(substring(wordStart, index).also { wordStart = index })
    }

    for (i in key.indices) {
        val isCap = !key[i].isLowerCase()
        if (isCap) {
            if (i - lastCapIndex > 1) {
                key.append(i)
            }
            lastCapIndex = i
        }
    }

    if (wordStart < key.length) {
        key.append(key.length)
    }

    words[0] = words[0].lowercase()
    return words.joinToString("")
}
