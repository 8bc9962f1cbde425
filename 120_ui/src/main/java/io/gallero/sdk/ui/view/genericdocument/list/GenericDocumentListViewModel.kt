package io.gallero.sdk.ui.view.genericdocument.list

/**
 * Being sealed, all row models live in this module. The type identifies each row's kind.
 */
sealed class GenericDocumentListViewModel(
    val type: GenericDocumentListViewType
)
