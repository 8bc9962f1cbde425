/*
 * Bundles a document with its pages and PDF settings into one parcelable value, calling
 * PdfConfiguration.default() when no settings are given.
 */
package io.gallero.sdk.entity

import android.os.Parcelable
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentDraft(
        @JvmField val document: Document,
        @JvmField val pages: List<Page>,
        @JvmField var pdfConfig: PdfConfiguration = PdfConfiguration.default()
) : Parcelable
