/*
 * Open base class holding a Field's type and image, read once at construction.
 */
package io.gallero.sdk.kmp.genericdocument

import io.gallero.sdk.kmp.image.ImageRef

open class FieldWrapper(field: Field) {
    val type: FieldType = field.type
    val image: ImageRef? = field.image
}
