/*
 * Snapshots a Field's type and optional image into read-only properties at construction.
 */
package io.gallero.sdk.genericdocument

import io.gallero.sdk.image.ImageRef

open class FieldWrapper {
    val type: FieldType
    val image: ImageRef?

    constructor(field: Field) {
        this.type = field.type
        this.image = field.image
    }
}
