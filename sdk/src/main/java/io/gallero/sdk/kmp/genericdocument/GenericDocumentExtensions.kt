/*
 * Finds a GenericDocument's fields and child documents by type name, both as receiver extensions
 * and as document-first functions that delegate to them. Single lookups return the first match or
 * null, and list lookups return all matches in order, possibly empty.
 */
package io.gallero.sdk.kmp.genericdocument

/**
 * A field whose own type name matches wins over an earlier field matched only through its common
 * type, because the second scan runs only when the first finds nothing.
 */
fun GenericDocument.fieldByTypeName(name: String): Field? {
    return fields.firstOrNull { it.type.name == name }
        ?: fields.firstOrNull { it.type.commonType?.name == name }
}

/**
 * Unlike the single lookup, this matches only the field's own type name, never its common type.
 */
fun GenericDocument.fieldsByTypeName(name: String): List<Field> {
    return fields.filter { it.type.name == name }
}

fun GenericDocument.childByDocumentType(name: String): GenericDocument? {
    return children.firstOrNull { it.type.name == name }
}

fun GenericDocument.childrenByDocumentType(name: String): List<GenericDocument> {
    return children.filter { it.type.name == name }
}

// The same lookups called as plain functions with the document first, as the wrappers call them.
@JvmName("fieldByTypeNameOf")
fun fieldByTypeName(document: GenericDocument, typeName: String): Field? = document.fieldByTypeName(typeName)

/**
 * The JvmName is needed because the extension compiles to the same JVM signature with the document
 * first, and the two would clash.
 */
@JvmName("fieldsByTypeNameOf")
fun fieldsByTypeName(document: GenericDocument, typeName: String): List<Field> = document.fieldsByTypeName(typeName)

@JvmName("childByDocumentTypeOf")
fun childByDocumentType(document: GenericDocument, name: String): GenericDocument? = document.childByDocumentType(name)

@JvmName("childrenByDocumentTypeOf")
fun childrenByDocumentType(document: GenericDocument, name: String): List<GenericDocument> = document.childrenByDocumentType(name)
