/*
 * Parcelable pair of a normalized document name and its default display text.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class JsonDocumentsDisplayConfiguration(
    var normalizedDocumentName: String,
    var defaultDisplayText: String
) : Parcelable
