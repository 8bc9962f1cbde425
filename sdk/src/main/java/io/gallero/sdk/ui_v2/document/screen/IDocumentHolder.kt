/*
 * Gives access to a Document and a callback that reports document errors as text.
 */
package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.docprocessing.Document

interface IDocumentHolder {
    val document: Document
    fun documentError(error: String)
}
