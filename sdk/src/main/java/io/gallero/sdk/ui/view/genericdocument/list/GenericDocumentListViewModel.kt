/*
 * Sealed base for list items; each subclass fixes its list view type.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.sdk.ui.view.documentdata.list.DocumentDataListViewType as GenericDocumentListViewType

sealed class GenericDocumentListViewModel(
    val type: GenericDocumentListViewType
)
