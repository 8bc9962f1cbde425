/*
 * Converts native image references into the shared ImageRef type.
 */
package io.gallero.sdk.kmp.utils.extensions

import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.utils.UUID

public fun io.gallero.sdk.image.ImageRef.toCommonImageRef(): ImageRef? {
    // A null uniqueId gives null, not an ImageRef.
    return this.uniqueId.let { uuid ->
        if (uuid != null) ImageRef(UUID(uuid)) else null
    }
}
