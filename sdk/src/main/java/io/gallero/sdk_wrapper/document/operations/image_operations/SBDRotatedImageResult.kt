/*
 * Rotation result carrying the stored file's URI string, serialized by Gson for the delegate.
 */
package io.gallero.sdk_wrapper.document.operations.image_operations

import androidx.annotation.Keep

@Keep
data class SBDRotatedImageResult(val imageFileUri: String)
