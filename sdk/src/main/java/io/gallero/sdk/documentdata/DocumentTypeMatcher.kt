/*
 * Checks whether a string equals a root document type's name.
 */
package io.gallero.sdk.documentdata

import io.gallero.sdk.documentdata.entity.RootDocumentType

/**
 * Exact, case-sensitive comparison with no trimming.
 */
infix fun RootDocumentType.matches(string: String): Boolean = string == this.type.name
