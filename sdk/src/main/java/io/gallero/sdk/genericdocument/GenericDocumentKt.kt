package io.gallero.sdk.genericdocument

/**
 * Looks up a field by its `type`, or `commonType` name.
 *
 * @param name field type name. Either Gallero-specific `type` or cross-SDK `commonType` identifier.
 */
fun GenericDocument.fieldByTypeName(name: String) : Field? {
   // A type-name match anywhere in the list wins over a commonType match, even one that appears
   // earlier, because commonType is searched only after the first pass finds nothing.
   return fields.firstOrNull { field -> field.type.name == name } ?: fields
      .firstOrNull { field -> field.type.commonType?.name == name }
}

/**
 * Looks up all fields matching a specific type.
 */
fun GenericDocument.fieldsByTypeName(name: String) : List<Field> {
   // Matches only type.name, never commonType, and returns an empty list when nothing matches.
   return fields.filter { it.type.name == name }
}

/**
 * Looks up a child document by its type name, if any.
 */
fun GenericDocument.childByDocumentType(name: String) : GenericDocument? {
   return children.firstOrNull { it.type.name == name }
}

/**
 * Looks up all child documents by their type.
 */
fun GenericDocument.childrenByDocumentType(name: String) : List<GenericDocument> {
   return children.filter { it.type.name == name }
}
