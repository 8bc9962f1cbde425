/*
 * List row model that wraps one Field and is tagged FIELD.
 */
package io.gallero.sdk.ui.view.documentdata.list

import io.gallero.sdk.genericdocument.Field

internal class FieldDataViewModel(val field: Field) : DocumentDataListViewModel(DocumentDataListViewType.FIELD)
