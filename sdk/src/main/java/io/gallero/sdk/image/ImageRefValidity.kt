package io.gallero.sdk.image

/**
 * This reference if it holds an image (for example one that [ImageRef.fromPath] could load), else
 * null; an empty reference is closed.
 */
fun ImageRef.getIfValid(): ImageRef? =
    if (uniqueId != null && info() is io.gallero.common.Result.Success) this else {
        close()
        null
    }
