/*
 * Sealed base for list entries, each tagged with a fixed view type.
 */
package io.gallero.sdk.ui.view.documentdata.list

sealed class DocumentDataListViewModel(val type: DocumentDataListViewType)
