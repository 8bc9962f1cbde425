package io.gallero.sdk.kmp.genericdocument

/**
 * Exact type names are matched first. The common type name is tried only when no field matches
 * exactly, and the first match wins.
 */
fun GenericDocument.fieldByTypeName(name: String): Field? {
    return fields.firstOrNull { it.type.name == name }
        ?: fields.firstOrNull { it.type.commonType?.name == name }
}

fun GenericDocument.fieldsByTypeName(name: String): List<Field> {
    return fields.filter { it.type.name == name }
}

fun GenericDocument.childByDocumentType(name: String): GenericDocument? {
    return children.firstOrNull { it.type.name == name }
}

fun GenericDocument.childrenByDocumentType(name: String): List<GenericDocument> {
    return children.filter { it.type.name == name }
}
