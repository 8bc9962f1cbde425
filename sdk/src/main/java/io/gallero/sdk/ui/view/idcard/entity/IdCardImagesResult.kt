/*
 * Carries the file URIs of a saved photo and signature image; either one is null when that image
 * was not saved.
 */
package io.gallero.sdk.ui.view.idcard.entity

import android.net.Uri

data class IdCardImagesResult(
    val photoUri: Uri?,
    val signatureUri: Uri?
)
